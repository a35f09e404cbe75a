/*
 * Calls FeedWebService.markFeedRead for one uid and feed id on a thread of its own, keeping the
 * network call off the caller's thread, after logging both ids.
 */
package com.mirilia.views.activities.feed;

import com.mirilia.api.FeedWebService;
import com.mirilia.utils.log.AppLog;

class FeedReadThread extends Thread {
	final ShowFeedImageActivity activity;
	private int uid;
	private long feedId;

	public FeedReadThread(ShowFeedImageActivity activity, int uid, long feedId) {
		this.activity = activity;
		this.uid = uid;
		this.feedId = feedId;
	}

	@Override
	public void run() {
		super.run();
		AppLog.info("ReadFeedThread", "uid " + uid + " feedId " + feedId);
		FeedWebService.markFeedRead(uid, feedId);
	}
}
