package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Marks the book type page as loaded (message 1) once its web page has finished.
 */
class BookIndexHandler extends Handler {

	static final int MSG_PAGE_LOADED = 1;

	private final BookIndexInfoActivity activity;

	BookIndexHandler(BookIndexInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_PAGE_LOADED) {
			activity.loaded = true;
		}
	}
}
