package com.mirilia.views.custom_views;

import android.widget.AbsListView;

/**
 * Scroll listener of GetMoreListView: when the last row comes into view and loading more is on,
 * the list shows its "load more" footer once per new first visible row.
 */
class ScrollHandler implements AbsListView.OnScrollListener {

    final GetMoreListView listView;

    ScrollHandler(GetMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (listView.previousFirstVisible == firstVisibleItem || !listView.canLoadMore()) {
            return;
        }
        listView.previousFirstVisible = firstVisibleItem;
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listView.footerView);
        }
    }
}
