package com.mirilia.common.addressbook;

import android.view.View;

import com.mirilia.R;
import com.mirilia.common.utils.data.SearchTask;
import com.mirilia.utils.AppUtils;

/** The find button of PrecisionFindActivity: searches for the id or phone typed in. */
class PrecisionFindConfirmClickListener implements View.OnClickListener {

	private final PrecisionFindActivity activity;

	PrecisionFindConfirmClickListener(PrecisionFindActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppUtils.showProgressDialog("", activity.getString(R.string.precise_find_searching), activity);
		activity.loader = new SearchTask(activity.searchEdit.getText().toString().trim(),
				activity.keyListener);
		activity.loader.start();
	}
}
