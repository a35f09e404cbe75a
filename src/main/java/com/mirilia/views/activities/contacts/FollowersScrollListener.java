/*
 * Watches a followers list and, whenever scrolling settles with the final row on screen, asks
 * FollowersActivity to update its load-more button and layout; onScroll does nothing, so drag and
 * fling movement alone never start a load.
 */
package com.mirilia.views.activities.contacts;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FollowersScrollListener implements OnScrollListener {

	final FollowersActivity activity;

	FollowersScrollListener(FollowersActivity activity) {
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
			// reached the end of the list: load the next page
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				activity.updateLoadMoreState(activity.loadMoreButton,
						activity.loadMoreLayout);
			}
			break;

		}
	}
}
