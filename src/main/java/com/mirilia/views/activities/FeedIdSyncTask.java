package com.mirilia.views.activities;

import com.mirilia.api.CommentApi;

import java.util.List;

/**
 * Background thread started by StrangeFeedLoader: reports the cursor ids of the stranger feeds kept
 * on this device to the server as the user's feed history (ADDFEEDHISTORY).
 */
public class FeedIdSyncTask extends Thread {
	private int userId;
	private List<Long> cursorIds;

	public FeedIdSyncTask(int userId, List<Long> cursorIds) {
		this.userId = userId;
		this.cursorIds = cursorIds;
	}

	@Override
	public void run() {
		CommentApi.addFeedHistory(userId, cursorIds);
	}
}
