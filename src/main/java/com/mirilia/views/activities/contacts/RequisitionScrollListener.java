/*
 * Saves the notice list's first visible position into activity.noticeCount and logs it each time
 * scrolling stops; onScroll does nothing.
 */
package com.mirilia.views.activities.contacts;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.mirilia.utils.log.AppLog;

class RequisitionScrollListener implements OnScrollListener {


	final FriendsRequisitionActivity activity;

	RequisitionScrollListener(FriendsRequisitionActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// The view has stopped scrolling.
			activity.noticeCount = activity.noticeList
					.getFirstVisiblePosition();
			AppLog.debug(
					"free",
					"onScrollStateChanged  getFirstVisiblePosition "
							+ activity.noticeCount);
		}
	}
}
