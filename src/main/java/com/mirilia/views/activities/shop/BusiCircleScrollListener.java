/*
 * Asks the business-circle list activity to update its footer once scrolling stops with the last
 * row showing; scroll position changes alone do nothing.
 */
package com.mirilia.views.activities.shop;

import android.widget.AbsListView;

class BusiCircleScrollListener implements AbsListView.OnScrollListener {
    final BusiCircleListActivity activity;

    BusiCircleScrollListener(BusiCircleListActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                // Scroll state 0 is the idle state, and the test compares the last visible
                // position with getCount() - 1, so with 20 rows it passes when row 19 shows.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    activity.updateFooterState(activity.footerButton, activity.footerLoadMoreLayout);
                }
            default:
        }
    }
}
