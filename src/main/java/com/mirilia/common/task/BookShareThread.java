package com.mirilia.common.task;

import android.content.Context;

import com.mirilia.common.feedmodel.Book;
import com.mirilia.common.helper.EnlistRequester;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;

/**
 * Started when a book share is sent: drops, off the main thread, the draft the book share screen
 * kept for the user, so the sent text isn't offered again.
 */
public class BookShareThread extends Thread {

	private final int userId;
	private final Context context;
	private final Book book;

	public BookShareThread(int userId, Context context, Book book) {
		this.userId = userId;
		this.context = context.getApplicationContext();
		this.book = book;
	}

	@Override
	public void run() {
		AppLog.info("BookShareThread", "draft dropped for book " + book.getId());
		EnlistRequester.getInstance(userId, context).clear(AppConfig.bookDraftType);
	}
}
