package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a search for the search screen's current key (message 0), from its search button or its
 * retry button.
 */
class BookSearchHandler extends Handler {

	static final int MSG_SEARCH = 0;

	private final BookSearchResultActivity activity;

	BookSearchHandler(BookSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_SEARCH && activity.searchKey != null && activity.searchKey.length() > 0) {
			activity.retryButton.setVisibility(android.view.View.INVISIBLE);
			new BroadcastsTask(activity, activity.searchKey).execute(new Void[0]);
		}
	}
}
