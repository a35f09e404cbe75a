package com.mirilia.common.addressbook;

import android.widget.AbsListView;

/** Scrolling the friends closes the keyboard and keeps the first shown row for the next redraw. */
class FriendsScrollListener implements AbsListView.OnScrollListener {
	final FriendsActivity activity;

	FriendsScrollListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			activity.hideKeyboard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.scrollPosition = firstVisibleItem;
	}
}
