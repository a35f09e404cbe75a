package com.mirilia.common.helper;

import android.content.Context;

import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.provider.UnSendFeedDBService2;

/**
 * The signed-in user's unsent shares: each is kept in the unsent-feed table, from which
 * NotificationService's SendFailedFeedTask sends it again.
 */
public class UnsentFeedStore {

	private final UnSendFeedDBService2 store;

	private UnsentFeedStore(UnSendFeedDBService2 store) {
		this.store = store;
	}

	public static UnsentFeedStore getInstance(int userId, Context context) {
		return new UnsentFeedStore(UnSendFeedDBService2.getInstance(userId, context));
	}

	public void save(FeedMessage message) {
		store.saveUnSendFeed(message);
	}

	public void add(FeedMessage message) {
		save(message);
	}
}
