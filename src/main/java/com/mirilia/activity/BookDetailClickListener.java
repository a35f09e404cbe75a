package com.mirilia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.common.feedmodel.Book;

/**
 * A tap on a book's header: the book's web page.
 */
class BookDetailClickListener implements View.OnClickListener {

	private final Context context;
	private final Book book;
	private final Activity activity;

	BookDetailClickListener(Context context, Book book, Activity activity) {
		this.context = context;
		this.book = book;
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(context, BookInfoActivity.class);
		intent.putExtra("bookObj", book);
		context.startActivity(intent);
		activity.overridePendingTransition(R.anim.left_slide_right_to_left, R.anim.left_slide_left_to_right);
	}
}
