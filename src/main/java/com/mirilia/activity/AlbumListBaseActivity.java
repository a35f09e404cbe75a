package com.mirilia.activity;

import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.LoadingDialog;

/**
 * Base of the album screens: a loading dialog shown while the albums load, and onDataReady,
 * called once they are shown.
 */
public abstract class AlbumListBaseActivity extends MangerActivity {
	private LoadingDialog progress;

	public abstract void onDataReady();

	public void showProgress() {
		if (progress == null) {
			progress = new LoadingDialog(this);
		}
		if (!isFinishing()) {
			progress.show();
		}
	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
	}
}
