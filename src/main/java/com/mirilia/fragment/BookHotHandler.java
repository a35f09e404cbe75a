package com.mirilia.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.common.addressbook.model.response.BookListResult;

/**
 * Adds a loaded page of hot books to the list; after a failed load the retry buttons offer to
 * load it again.
 */
class BookHotHandler extends Handler {

	private final BookHotFragment fragment;

	BookHotHandler(BookHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.pageListener = null;
		if (fragment.getActivity() == null || fragment.footerButton == null) {
			return;
		}
		BookListResult result = (BookListResult) msg.obj;
		if (result == null || result.getStatus() == 0) {
			fragment.loadListener = new BookHotLoadListener(fragment);
			fragment.footerButton.setOnClickListener(fragment.loadListener);
			fragment.footerButton.setVisibility(View.VISIBLE);
		} else {
			fragment.items.addAll(result.getList());
			// The next page's code; none left once the server sends none.
			fragment.pageIndex = result.getCode().length() > 0 ? Integer.parseInt(result.getCode()) : -1;
			fragment.footerButton.setVisibility(View.INVISIBLE);
			fragment.refreshList();
		}
		fragment.updateEmptyView();
	}
}
