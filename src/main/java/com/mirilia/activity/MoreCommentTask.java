package com.mirilia.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.common.feedmodel.BookComment;
import com.mirilia.utils.log.AppLog;

import java.util.List;

/**
 * Loads the next page of the comments on the screen's book (from the number already shown); the
 * refresh handler gets them as BookCommentLoadTask's handler does.
 */
class MoreCommentTask extends AsyncTask<Void, Void, List<BookComment>> {

	private final BookCommentActivity activity;
	private final boolean[] more = new boolean[1];

	MoreCommentTask(BookCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<BookComment> doInBackground(Void... params) {
		try {
			return BookCommentLoadTask.load(activity.book.getId(), activity.commentAdapter.getCount(), more);
		} catch (Exception e) {
			AppLog.info("MoreCommentTask", "load failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<BookComment> comments) {
		Message.obtain(activity.refreshHandler, comments == null ? 0 : 1, more[0] ? 1 : 0, 0, comments)
				.sendToTarget();
	}
}
