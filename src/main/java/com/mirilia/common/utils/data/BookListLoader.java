package com.mirilia.common.utils.data;

import android.os.Handler;
import android.os.Message;

import com.mirilia.common.addressbook.model.BookEntrance;
import com.mirilia.common.addressbook.model.response.BookListResult;
import com.mirilia.common.feedmodel.Book;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of the hot books (with the index banners) off the main thread and hands the
 * BookListResult (null when the request failed) to the handler as message 1.
 */
public class BookListLoader extends Thread {

	public static final int MSG_LOADED = 1;
	public static final int PAGE_ROWS = 20;

	private final int code;
	private final String userId;
	private final Handler handler;

	public BookListLoader(int code, String userId, Handler handler) {
		this.code = code;
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	public void run() {
		BookListResult result = null;
		try {
			JSONObject params = new JSONObject();
			params.put("UserId", userId);
			params.put("Code", code);
			params.put("Rows", PAGE_ROWS);
			result = request("GETHOTBOOKS", params);
		} catch (Exception e) {
			AppLog.info("BookListLoader", "load failed: " + e);
		}
		Message.obtain(handler, MSG_LOADED, result).sendToTarget();
	}

	/**
	 * Sends one book list command and reads its answer: Result, List (books),
	 * Banners (entrances) and Code. Throws when the server can't be reached.
	 */
	public static BookListResult request(String command, JSONObject params) throws Exception {
		JSONObject answer = send(command, params);
		BookListResult result = new BookListResult();
		result.setStatus(answer.optInt("Result"));
		result.setCode(answer.optString("Code"));
		JSONArray list = answer.optJSONArray("List");
		for (int i = 0; list != null && i < list.length(); i++) {
			result.getList().add(Book.parse(list.getJSONObject(i)));
		}
		JSONArray banners = answer.optJSONArray("Banners");
		for (int i = 0; banners != null && i < banners.length(); i++) {
			result.getBanners().add(BookEntrance.parse(banners.getJSONObject(i)));
		}
		return result;
	}

	/** Sends one command to the main domain and returns its answer object. */
	public static JSONObject send(String command, JSONObject params) throws Exception {
		JSONObject json = new JSONObject();
		JsonRequestUtils.fillCommonHeader(json);
		JSONObject commandJson = new JSONObject();
		commandJson.put(command, params);
		json.put("Command", commandJson);
		return HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
				json.toString()).getJSONObject("Command").getJSONObject(command);
	}
}
