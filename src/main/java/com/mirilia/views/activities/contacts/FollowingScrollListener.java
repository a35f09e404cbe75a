/*
 * Asks FollowingActivity to update its footer button and progress view when the following list
 * stops scrolling with its last row visible.
 */
package com.mirilia.views.activities.contacts;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FollowingScrollListener implements OnScrollListener {

	final FollowingActivity activity;

	FollowingScrollListener(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// The view has stopped scrolling.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				activity.updateFooterState(activity.footerButton,
						activity.footerProgressView);
			}
			break;

		}
	}
}
