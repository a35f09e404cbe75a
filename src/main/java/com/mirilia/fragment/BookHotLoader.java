package com.mirilia.fragment;

import android.os.Message;

import com.mirilia.common.addressbook.model.response.BookListResult;
import com.mirilia.common.utils.data.BookListLoader;
import com.mirilia.utils.log.AppLog;

import org.json.JSONObject;

/**
 * Loads the hot books' page at the fragment's pageIndex and hands the result (null when it
 * failed) to its handler.
 */
class BookHotLoader extends Thread {

	private final BookHotFragment fragment;

	BookHotLoader(BookHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		BookListResult result = null;
		try {
			JSONObject params = new JSONObject();
			params.put("Code", fragment.pageIndex);
			params.put("Rows", BookListLoader.PAGE_ROWS);
			result = BookListLoader.request("GETHOTBOOKS", params);
		} catch (Exception e) {
			AppLog.info("BookHotLoader", "load failed: " + e);
		}
		Message.obtain(fragment.handler, 0, result).sendToTarget();
	}
}
