package com.mirilia.common.helper;

import android.content.Context;

import com.mirilia.provider.FeedTextDBService;

/**
 * The signed-in user's share drafts (text per item id and share type), kept in the feed-text
 * table as the publish screens keep theirs.
 */
public class EnlistRequester {

	private final FeedTextDBService store;

	private EnlistRequester(FeedTextDBService store) {
		this.store = store;
	}

	public static EnlistRequester getInstance(int userId, Context context) {
		return new EnlistRequester(FeedTextDBService.getInstance(userId, context));
	}

	public static EnlistRequester create(int userId, Context context) {
		return getInstance(userId, context);
	}

	/** Keeps text as the draft of this item for the share type. */
	public void save(String id, String text, int type) {
		store.saveText(id, text, type);
	}

	public void enlist(String id, String text, int type) {
		save(id, text, type);
	}

	public void request(String id, String text, int type) {
		save(id, text, type);
	}

	/** Drops the drafts of the share type. */
	public void clear(int type) {
		store.deleteByType(type);
	}

	public void enlist(int type) {
		clear(type);
	}

	public void request(int type) {
		clear(type);
	}
}
