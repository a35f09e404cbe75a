package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import com.mirilia.common.feedmodel.BookComment;

import java.util.List;

/**
 * Shows the first page of a book's comments with the book's rating; a footer to load more when
 * more follow. A failed load is told by the main handler.
 */
class BookCommentListHandler extends Handler {

	private final BookCommentActivity activity;

	BookCommentListHandler(BookCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		activity.commentLoader.dismiss();
		if (msg.what != 1) {
			activity.mainHandler.sendEmptyMessage(BookCommentMainHandler.MSG_LOAD_FAILED);
			return;
		}
		activity.commentAdapter.setData((List<BookComment>) msg.obj);
		activity.setSortMode(activity.book.getRating());
		if (msg.arg1 == 1) {
			activity.addFooter();
		}
	}
}
