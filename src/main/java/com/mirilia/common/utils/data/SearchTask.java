package com.mirilia.common.utils.data;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TaskThread;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the one user whose mirilia id or phone is the keyword (SEARCHUSER), for
 * PrecisionFindActivity. Sends what 1 with a ContactSearch holding the user, what 0 when nobody
 * has it, what -1 when the server can't be reached.
 */
public class SearchTask extends TaskThread {

	private final String keyword;

	public SearchTask(String keyword, Handler handler) {
		this.keyword = keyword;
		this.handler = handler;
	}

	@Override
	public void doWork() {
		Message msg = new Message();
		try {
			JSONObject request = new JSONObject();
			JsonRequestUtils.fillCommonHeader(request);
			request.put("Command", new JSONObject().put("SEARCHUSER",
					new JSONObject().put("Keyword", keyword)));
			JSONObject reply = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), request.toString())
					.getJSONObject("Command").getJSONObject("SEARCHUSER");
			ContactSearch found = new ContactSearch();
			found.setTotal(reply.getInt("Result"));
			if (found.getTotal() == 1) {
				List<Contact> contacts = new ArrayList<Contact>();
				contacts.add(ServerApi.parseContact(reply.getJSONObject("UserInfo"), false));
				found.setContacts(contacts);
				msg.what = 1;
			} else {
				msg.what = 0;
			}
			msg.obj = found;
		} catch (Exception e) {
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}
}
