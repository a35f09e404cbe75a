/*
 * Marks one feed as read on the server for a user through FeedWebService, on its own thread so the
 * network call stays off the UI thread.
 */
package com.mirilia.views.activities;

import com.mirilia.api.FeedWebService;
import com.mirilia.utils.log.AppLog;

class ReadFeedThread extends Thread {
	final ImageViewPagerActivity activity;
	private int uid;
	private long feedId;

	public ReadFeedThread(ImageViewPagerActivity activity, int uid, long feedId) {
		this.activity = activity;
		this.uid = uid;
		this.feedId = feedId;
	}

	@Override
	public void run() {
		super.run();
		AppLog.info("ReadFeedThread", "uid " + uid + " feedId " + feedId);
		FeedWebService.markFeedRead(uid,feedId);
	}

}
