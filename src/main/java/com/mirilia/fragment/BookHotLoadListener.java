package com.mirilia.fragment;

import android.view.View;

/**
 * The hot books' retry button (after a failed load): loads the page again.
 */
class BookHotLoadListener implements View.OnClickListener {

	private final BookHotFragment fragment;

	BookHotLoadListener(BookHotFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.loadListener = null;
		fragment.footerButton.setVisibility(View.INVISIBLE);
		if (fragment.pageListener == null) {
			fragment.pageListener = new BookHotLoader(fragment);
			fragment.pageListener.start();
		}
	}
}
