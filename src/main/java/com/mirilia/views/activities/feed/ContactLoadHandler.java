/*
 * Takes contact lookup results for an AllExpressionActivity on the UI thread. Message what 1
 * carries a HashMap from uid to Contact; each praise whose user is in it gets the display name as
 * praiseIcon and the gender as praiseLevel. For any message the dialog is dismissed and a fresh
 * AllExpressionAdapter is set on the list.
 */
package com.mirilia.views.activities.feed;

import android.os.Handler;
import android.os.Message;

import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;

import java.util.HashMap;

class ContactLoadHandler extends Handler {
	final AllExpressionActivity activity;

	ContactLoadHandler(AllExpressionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog();
		switch (msg.what) {
		case 1:
			HashMap<Integer, Contact> temp = (HashMap<Integer, Contact>) msg.obj;
			FeedPraise praise;
			String name;
			Contact contact;
			for (int i = 0; i < activity.praiseList.size(); i++) {
				praise = activity.praiseList.get(i);
				// Users missing from the map keep their current name and level.
				contact = temp.get(praise.getUserId());
				if (contact != null) {
					name = ContactNameUtil.getDisplayName(contact, true);
					praise.setPraiseLevel(contact.getGender());
					praise.setPraiseIcon(name);
				}
			}
			break;
		default:
			break;
		}
		// The adapter is rebuilt for every message, so other codes redraw the list as well.
		activity.adapter = new AllExpressionAdapter(activity);
		activity.listView.setAdapter(activity.adapter);
	}

}
