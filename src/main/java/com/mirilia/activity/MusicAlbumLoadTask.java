package com.mirilia.activity;

import android.os.AsyncTask;

import com.mirilia.common.feedmodel.AlbumItem;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the music albums (GETMUSICALBUMS) for MusicAlbumListActivity, completes them with the
 * local names, descriptions and icons (the local albums alone when the server can't be reached)
 * and hands them to the activity's handler.
 */
public class MusicAlbumLoadTask extends AsyncTask<Void, Void, ArrayList> {
	private final MusicAlbumListActivity activity;

	public MusicAlbumLoadTask(MusicAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList albums = new ArrayList();
		try {
			JSONObject json = new JSONObject();
			JsonRequestUtils.fillCommonHeader(json);
			json.put("Command", new JSONObject().put("GETMUSICALBUMS", new JSONObject()));
			JSONObject reply = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
					json.toString()).getJSONObject("Command").getJSONObject("GETMUSICALBUMS");
			JSONArray list = reply.optJSONArray("List");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				AlbumItem item = new AlbumItem();
				item.setId(o.optString("id"));
				item.setCount(o.optInt("num"));
				item.setPicUrl(o.optString("pic"));
				albums.add(item);
			}
		} catch (Exception e) {
			AppLog.info("MusicAlbumLoadTask", "load failed: " + e);
		}
		return albums;
	}

	@Override
	protected void onPostExecute(ArrayList albums) {
		MusicAlbumListActivity.applyAlbumResources(activity, albums);
		for (int i = 0; i < albums.size(); i++) {
			AlbumItem item = (AlbumItem) albums.get(i);
			if (item.getId() == null) {
				// a local album the server did not list: its number is its place
				item.setId(String.valueOf(i + 1));
			}
		}
		activity.handler.sendMessage(activity.handler.obtainMessage(MusicAlbumHandler.MSG_LOADED, albums));
	}
}
