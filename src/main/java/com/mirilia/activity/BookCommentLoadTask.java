package com.mirilia.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.common.feedmodel.BookComment;
import com.mirilia.common.utils.data.BookListLoader;
import com.mirilia.utils.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the first page of the comments on the screen's book; the comment list handler gets them
 * (message 1, arg1 1 when more pages follow), or message 0 when the load failed.
 */
class BookCommentLoadTask extends AsyncTask<Void, Void, List<BookComment>> {

	static final int PAGE_ROWS = 20;

	private final BookCommentActivity activity;
	private final boolean[] more = new boolean[1];

	BookCommentLoadTask(BookCommentActivity activity) {
		this.activity = activity;
	}

	/**
	 * One page of the comments on a book from offset code; more[0] tells whether pages follow.
	 */
	static List<BookComment> load(String bookId, int code, boolean[] more) throws Exception {
		JSONObject params = new JSONObject();
		params.put("BookId", bookId);
		params.put("Code", code);
		params.put("Rows", PAGE_ROWS);
		JSONObject answer = BookListLoader.send("GETBOOKCOMMENTS", params);
		if (answer.optInt("Result") != 1) {
			return null;
		}
		List<BookComment> comments = new ArrayList<BookComment>();
		JSONArray list = answer.optJSONArray("List");
		for (int i = 0; list != null && i < list.length(); i++) {
			comments.add(BookComment.parse(list.getJSONObject(i)));
		}
		more[0] = answer.optString("Code").length() > 0;
		return comments;
	}

	@Override
	protected void onPreExecute() {
		activity.commentLoader.show();
	}

	@Override
	protected List<BookComment> doInBackground(Void... params) {
		try {
			return load(activity.book.getId(), 0, more);
		} catch (Exception e) {
			AppLog.info("BookCommentLoadTask", "load failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<BookComment> comments) {
		Message.obtain(activity.commentHandler, comments == null ? 0 : 1, more[0] ? 1 : 0, 0, comments)
				.sendToTarget();
	}
}
