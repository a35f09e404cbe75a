package com.mirilia.common.addressbook;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Redraws the friends list. what 4: the whole friend list, read again from the session, at the
 * saved scroll position; what 1: the filtered list filterFriends left in friendList.
 */
class FriendsRefreshHandler extends Handler {
	final FriendsActivity activity;

	FriendsRefreshHandler(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing() || activity.adapter == null) {
			return;
		}
		switch (msg.what) {
		case 4:
			// A search still shown keeps its result until the search text is cleared.
			if (activity.searchActive) {
				break;
			}
			activity.friendList = activity.appSession.getFriends();
			activity.adapter.setContacts(new ArrayList(activity.friendList));
			activity.listView.setSelection(activity.scrollPosition);
			break;
		case 1:
			activity.adapter.setContacts(new ArrayList(activity.friendList));
			break;
		default:
			break;
		}
	}
}
