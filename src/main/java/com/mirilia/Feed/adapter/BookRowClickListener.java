package com.mirilia.Feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mirilia.common.feedmodel.Book;

/**
 * A tap on a book row: its comments screen, or in choice mode its page with the share button.
 */
class BookRowClickListener implements View.OnClickListener {

	private final Activity activity;
	private final Book book;
	private final boolean choiceMode;

	BookRowClickListener(Activity activity, Book book, boolean choiceMode) {
		this.activity = activity;
		this.book = book;
		this.choiceMode = choiceMode;
	}

	@Override
	public void onClick(View v) {
		// By name: the older screens live in com.mirilia.activity.
		Intent intent = new Intent().setClassName(activity,
				choiceMode ? "com.mirilia.activity.BookInfoActivity" : "com.mirilia.activity.BookCommentActivity");
		intent.putExtra("bookObj", book);
		intent.putExtra("isShare", choiceMode);
		activity.startActivity(intent);
	}
}
