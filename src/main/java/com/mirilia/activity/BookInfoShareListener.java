package com.mirilia.activity;

import android.content.Intent;
import android.view.View;

/**
 * The share button of a book's web page: the book share screen for this book.
 */
class BookInfoShareListener implements View.OnClickListener {

	private final BookInfoActivity activity;

	BookInfoShareListener(BookInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, BookShareActivity.class);
		intent.putExtra("bookObj", activity.book);
		activity.startActivity(intent);
	}
}
