package com.mirilia.views.activities.shop;

import android.widget.AbsListView;

/**
 * Asks the explore-category activity to update its load-more footer once scrolling stops with the
 * last row visible.
 */
class ExploreCategoryScrollListener implements AbsListView.OnScrollListener {
    final ExploreCategoryActivity activity;

    ExploreCategoryScrollListener(ExploreCategoryActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 0 is the idle scroll state; with 30 rows the check passes when position 29,
            // getCount() - 1, is visible.
            case 0:
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    activity.updateFooterState(activity.loadMoreButton, activity.footerLayout);
                }
            default:
        }
    }
}
