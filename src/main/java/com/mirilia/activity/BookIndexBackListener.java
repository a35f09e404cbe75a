package com.mirilia.activity;

import android.view.View;

import com.mirilia.R;

/**
 * The title bar's back button of the book type page.
 */
class BookIndexBackListener implements View.OnClickListener {

	private final BookIndexInfoActivity activity;

	BookIndexBackListener(BookIndexInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_slide_right_to_left, R.anim.left_slide_left_to_right);
	}
}
