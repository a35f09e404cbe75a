package com.mirilia.fragment;

import android.os.AsyncTask;

import com.mirilia.common.addressbook.data.result.LoadResult;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the movies of one tab (page 0 showing now, 1 coming soon) with GETMOVIELIST and hands the
 * fragment's handler the message code MovieFragment.handleResult gives for the result, with the
 * fragment as its obj.
 */
public class MovieLoadTask extends AsyncTask<Void, Void, LoadResult> {
	private static final int ROWS = 20;

	private final MovieFragment fragment;
	private final int page;

	public MovieLoadTask(MovieFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	protected LoadResult doInBackground(Void... params) {
		try {
			JSONObject json = new JSONObject();
			JsonRequestUtils.fillCommonHeader(json);
			JSONObject body = new JSONObject();
			if (fragment.dataStore != null) {
				body.put("Uid", fragment.dataStore.getUserId());
			}
			body.put("Type", page);
			body.put("Code", "0");
			body.put("Rows", ROWS);
			json.put("Command", new JSONObject().put("GETMOVIELIST", body));
			JSONObject reply = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
					json.toString()).getJSONObject("Command").getJSONObject("GETMOVIELIST");
			LoadResult result = new LoadResult();
			result.setStatus(reply.optInt("Result"));
			result.setNextCode(reply.optString("Code"));
			ArrayList movies = new ArrayList();
			JSONArray list = reply.optJSONArray("List");
			for (int i = 0; list != null && i < list.length(); i++) {
				movies.add(AppUtils.parseMovieString(list.getJSONObject(i).toString()));
			}
			result.setItems(movies);
			return result;
		} catch (Exception e) {
			AppLog.info("MovieLoadTask", "load failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(LoadResult result) {
		int what = MovieFragment.handleResult(fragment, result);
		fragment.handler.sendMessage(fragment.handler.obtainMessage(what, fragment));
	}
}
