/*
 * Stores the recommend list's first visible row in the activity's count field each time scrolling
 * settles; per-frame onScroll calls are ignored.
 */
package com.mirilia.views.activities.contacts;

import android.widget.AbsListView;

import com.mirilia.utils.log.AppLog;

class RecommendScrollListener implements AbsListView.OnScrollListener {
    final RecommendActivity activity;

    RecommendScrollListener(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // Positions during touch scrolls and flings are not recorded.
        if (scrollState == SCROLL_STATE_IDLE) {
            this.activity.count = this.activity.listView.getFirstVisiblePosition();
            AppLog.debug("free", "onScrollStateChanged  getFirstVisiblePosition " + this.activity.count);
        }
    }
}
