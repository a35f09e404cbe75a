package com.mirilia.activity;

import android.content.Intent;
import android.view.View;

/**
 * The reply bar under a book's comments: the book share screen, to rate the book and comment on it.
 */
class ReplyBarClickListener implements View.OnClickListener {

	private final BookCommentActivity activity;

	ReplyBarClickListener(BookCommentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, BookShareActivity.class);
		intent.putExtra("bookObj", activity.book);
		activity.startActivity(intent);
	}
}
