package com.mirilia.activity;

import com.mirilia.api.FeedWebService;
import com.mirilia.common.addressbook.data.result.LoadResult;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The requests of MusicMainPageActivity's tasks: the songs of an album (GETALBUMSONGS, each as
 * AppUtils.parseMusicString reads a music feed's song) and a page of the music feeds shared on
 * the album (GETALBUMFEEDS, parsed as FeedWebService parses any feed list).
 */
final class MusicPageRequest {
	static final int ROWS = 20;

	private MusicPageRequest() {
	}

	private static JSONObject send(String name, JSONObject body) throws Exception {
		JSONObject json = new JSONObject();
		JsonRequestUtils.fillCommonHeader(json);
		json.put("Command", new JSONObject().put(name, body));
		return HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), json.toString())
				.getJSONObject("Command").getJSONObject(name);
	}

	static ArrayList<SongDetail> songs(String albumId) throws Exception {
		JSONObject body = new JSONObject();
		body.put("AlbumId", albumId);
		body.put("Code", "0");
		body.put("Rows", 100);
		JSONArray list = send("GETALBUMSONGS", body).optJSONArray("List");
		ArrayList<SongDetail> songs = new ArrayList<SongDetail>();
		for (int i = 0; list != null && i < list.length(); i++) {
			songs.add(AppUtils.parseMusicString(list.getJSONObject(i).toString()));
		}
		return songs;
	}

	static LoadResult feeds(String innerId, String code) throws Exception {
		JSONObject body = new JSONObject();
		body.put("InnerId", innerId);
		body.put("Code", code == null || code.length() == 0 ? "0" : code);
		body.put("Rows", ROWS);
		JSONObject reply = send("GETALBUMFEEDS", body);
		LoadResult result = new LoadResult();
		result.setStatus(reply.optInt("Result"));
		result.setNextCode(reply.optString("Code"));
		JSONArray feeds = reply.optJSONArray("Feeds");
		result.setItems(new ArrayList(feeds == null ? new ArrayList() : FeedWebService.parseFeedList(feeds)));
		return result;
	}
}
