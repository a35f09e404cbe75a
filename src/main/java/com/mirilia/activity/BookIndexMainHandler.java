package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the banner rotation of the book index (message 0) once its banners are shown.
 */
class BookIndexMainHandler extends Handler {

	static final int MSG_START_BANNER = 0;

	private final BookIndexActivity activity;

	BookIndexMainHandler(BookIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_START_BANNER && activity.stopped && activity.bookList != null
				&& activity.bookList.size() > 1 && !activity.isFinishing()) {
			activity.stopped = false;
			Thread rotation = new Thread(new BannerRotation(activity));
			rotation.setDaemon(true);
			rotation.start();
		}
	}
}
