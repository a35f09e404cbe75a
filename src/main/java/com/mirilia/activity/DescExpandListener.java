package com.mirilia.activity;

import android.view.View;

/**
 * "More" (or a tap on the description) shows the book's whole description.
 */
class DescExpandListener implements View.OnClickListener {

	private final BookCommentActivity activity;

	DescExpandListener(BookCommentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.descView.setMaxLines(Integer.MAX_VALUE);
		activity.moreView.setVisibility(View.GONE);
	}
}
