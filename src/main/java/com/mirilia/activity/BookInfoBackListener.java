package com.mirilia.activity;

import android.view.View;

/**
 * The title bar's back button of a book's web page.
 */
class BookInfoBackListener implements View.OnClickListener {

	private final BookInfoActivity activity;

	BookInfoBackListener(BookInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
