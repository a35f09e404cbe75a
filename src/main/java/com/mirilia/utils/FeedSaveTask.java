/*
 * A Runnable that saves one feed item through the FeedDBService for the given user only when run.
 * The caller chooses the thread, and construction writes nothing.
 */
package com.mirilia.utils;

import android.content.Context;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.provider.FeedDBService;

/**
 * 动态数据保存到数据库的任务
 * 
 * @className: FeedSaveTask
 */
public class FeedSaveTask implements Runnable {
	private FeedItem feed;
	private int userId;
	private Context context;

	public FeedSaveTask(FeedItem feed, int userId, Context context) {
		super();
		this.feed = feed;
		this.userId = userId;
		this.context = context;
	}

	@Override
	public void run() {
		FeedDBService.getInstance(userId, context).saveFeed(feed);
	}

}
