package com.mirilia.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the book's description is laid out, offers "more" only when it runs past its 12 lines.
 */
class DescLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final BookCommentActivity activity;

	DescLayoutListener(BookCommentActivity activity) {
		this.activity = activity;
	}

	public void onGlobalLayout() {
		if (activity.descView.getLayout() == null) {
			return;
		}
		activity.descView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.moreView.setVisibility(activity.descView.getLayout().getLineCount() > 12 ? View.VISIBLE : View.GONE);
	}
}
