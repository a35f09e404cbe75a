package com.mirilia.activity;

import android.view.View;

import com.mirilia.R;

/**
 * Back button of MusicAlbumListActivity: closes the screen.
 */
public class MusicAlbumClickListener implements View.OnClickListener {
	private final MusicAlbumListActivity activity;

	public MusicAlbumClickListener(MusicAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_back) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
