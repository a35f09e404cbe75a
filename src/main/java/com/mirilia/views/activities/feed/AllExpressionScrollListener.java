/*
 * Saves where the praise list of an AllExpressionActivity was left by storing the first visible
 * position in its scrollPosition whenever scrolling stops.
 */
package com.mirilia.views.activities.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AllExpressionScrollListener implements OnScrollListener {
	final AllExpressionActivity activity;

	AllExpressionScrollListener(AllExpressionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is stored, so positions passed during a fling are not kept.
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.scrollPosition = activity.listView.getFirstVisiblePosition();
		}
	}

}
