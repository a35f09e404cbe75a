package com.mirilia.common.utils.support;

import android.os.Handler;
import android.os.Message;

import com.mirilia.common.addressbook.data.TopicDataSource;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the hot topics off the main thread and hands them to the handler: what MSG_LOADED with
 * the TopicDataSource in obj, or MSG_FAILED when the server can't be reached or answers no list.
 */
public class BackgroundTask extends Thread {
	public static final int MSG_FAILED = 0;
	public static final int MSG_LOADED = 1;

	private final Handler handler;

	public BackgroundTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		TopicDataSource topics = null;
		try {
			JSONObject json = new JSONObject();
			JsonRequestUtils.fillCommonHeader(json);
			JSONObject command = new JSONObject();
			command.put("GETHOTTOPICS", new JSONObject());
			json.put("Command", command);
			JSONObject reply = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
					json.toString());
			JSONObject result = reply.getJSONObject("Command").getJSONObject("GETHOTTOPICS");
			if (result.optInt("Result") == 1) {
				topics = new TopicDataSource();
				JSONArray list = result.getJSONArray("List");
				for (int i = 0; i < list.length(); i++) {
					JSONObject topic = list.getJSONObject(i);
					topics.add(topic.getInt("id"), topic.getString("tp_name"));
				}
			}
		} catch (Exception e) {
			AppLog.info("BackgroundTask", "hot topics failed: " + e);
			topics = null;
		}
		if (topics == null) {
			handler.sendEmptyMessage(MSG_FAILED);
		} else {
			handler.obtainMessage(MSG_LOADED, topics).sendToTarget();
		}
	}
}
