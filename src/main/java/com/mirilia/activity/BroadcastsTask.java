package com.mirilia.activity;

import android.os.AsyncTask;

import com.mirilia.common.addressbook.model.response.BookListResult;
import com.mirilia.common.utils.data.BookListLoader;
import com.mirilia.utils.log.AppLog;

import org.json.JSONObject;

/**
 * Searches the books for a key (title or author) and hands the answer's code (97 found, 100 no
 * answer, 103 refused; see handleBookList) to the search screen's result handler.
 */
class BroadcastsTask extends AsyncTask<Void, Void, BookListResult> {

	private final BookSearchResultActivity activity;
	private final String key;

	BroadcastsTask(BookSearchResultActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	protected BookListResult doInBackground(Void... params) {
		try {
			JSONObject query = new JSONObject();
			query.put("Key", key);
			query.put("Code", 0);
			query.put("Rows", BookListLoader.PAGE_ROWS);
			return BookListLoader.request("SEARCHBOOKS", query);
		} catch (Exception e) {
			AppLog.info("BroadcastsTask", "search failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(BookListResult result) {
		activity.resultHandler.sendEmptyMessage(activity.handleBookList(result));
	}
}
