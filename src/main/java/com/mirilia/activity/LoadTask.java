package com.mirilia.activity;

import android.os.AsyncTask;

import com.mirilia.common.addressbook.model.response.BookListResult;
import com.mirilia.common.feedmodel.Book;
import com.mirilia.common.utils.data.BookListLoader;
import com.mirilia.utils.log.AppLog;

import org.json.JSONObject;

/**
 * For a book that came without a rating: searches the books for its title and hands the rating
 * of the entry with the same id to the screen's handler (message 1, rating in arg1). Nothing is
 * drawn when the book isn't found or has no rating.
 */
class LoadTask extends AsyncTask<Void, Void, Integer> {

	final BookShareActivity activity;

	LoadTask(BookShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			JSONObject query = new JSONObject();
			query.put("Key", activity.book.getTitle());
			query.put("Code", 0);
			query.put("Rows", BookListLoader.PAGE_ROWS);
			BookListResult result = BookListLoader.request("SEARCHBOOKS", query);
			for (Object item : result.getList()) {
				Book found = (Book) item;
				if (found.getId().equals(activity.book.getId())) {
					return found.getRating();
				}
			}
		} catch (Exception e) {
			AppLog.info("LoadTask", "rating not loaded: " + e);
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer rating) {
		if (rating > 0) {
			activity.handler.obtainMessage(1, rating, 0).sendToTarget();
		}
	}
}
