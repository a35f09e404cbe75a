package com.mirilia.fragment;

import android.widget.AbsListView;

/**
 * Loads the next page of hot books once the list is scrolled to its end (the empty list at
 * start included), unless a load is running or no page is left.
 */
class BookHotScrollListener implements AbsListView.OnScrollListener {

	private final BookHotFragment fragment;

	BookHotScrollListener(BookHotFragment fragment) {
		this.fragment = fragment;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount >= totalItemCount && fragment.pageListener == null
				&& fragment.pageIndex >= 0 && fragment.loadListener == null) {
			fragment.pageListener = new BookHotLoader(fragment);
			fragment.pageListener.start();
		}
	}
}
