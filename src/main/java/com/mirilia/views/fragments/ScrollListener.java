/*
 * Scroll listener for MessageFragment's list; it keeps a reference to the fragment but ignores
 * scrolling and scroll-state changes.
 */
package com.mirilia.views.fragments;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

    final MessageFragment fragment;

    ScrollListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
