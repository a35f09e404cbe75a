/*
 * Watches the feed list of a SelfFeedActivity. onScroll stores the height and top of the first
 * visible row under its position, and onScrollStateChanged asks the activity to update its
 * load-more state once the last row is visible in a list of more than 20 entries.
 */
package com.mirilia.views.activities.feed;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SelfFeedScrollListener implements OnScrollListener {

	final SelfFeedActivity activity;
	private SparseArray<ScrollItemInfo> positions;
	private int firstVisibleItem;

	SelfFeedScrollListener(SelfFeedActivity activity) {
		this.activity = activity;
		this.positions = new SparseArray<ScrollItemInfo>(0);
		this.firstVisibleItem = 0;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		ScrollItemInfo itemInfo = null;
		View itemView = absListView.getChildAt(0);
		if (itemView != null) {
			// One object per position is reused and overwritten, so each position keeps only its
			// latest measurement.
			itemInfo = this.positions.get(firstVisibleItem);
			if (itemInfo == null) {
				itemInfo = new ScrollItemInfo(this);
			}
			itemInfo.height = itemView.getHeight();
			itemInfo.top = itemView.getTop();
			this.positions.append(this.firstVisibleItem, itemInfo);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动到边界的监听
		int lastVisibleIndex = activity.feedListView.getLastVisiblePosition();
		// This runs on every scroll state change, not only on idle, so the update can be requested
		// more than once per gesture.
		int listViewCount = activity.feedListView.getCount();
		// Lists of 20 or fewer never trigger it. Example: 25 rows give a threshold of 24, reached
		// when the last visible position is 24.
		if (listViewCount > 20) {
			if (lastVisibleIndex >= --listViewCount) {
				activity.updateLoadMoreState(activity.loadMoreButton,
						activity.endFooter);
			}
		}
	}

}
