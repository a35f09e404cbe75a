/*
 * Completes removing a friend from the friend-info screen: message 0 shows a not-done toast, and
 * message 1 clears the friend flag, deletes the contact's row for the current user and closes the
 * activity.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.provider.ContactDao;
import com.mirilia.utils.AppUtils;

class FriendsInfoHandler extends Handler{

    final FriendsInfoActivity activity;

	FriendsInfoHandler(FriendsInfoActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AppUtils.showToast(
					activity,
					activity.getResources()
							.getString(
									R.string.user_contacts_friends_friends_info_activity_not_done));
			break;
		case 1:
            activity.addressBookDoc.updateFriendStatus(activity.contact, false);
            // remove from database
            ContactDao.getInstance(
                    activity.addressBookDoc.getUserId(),
                    AppApplication.getInstance(activity)).deleteById(Integer.valueOf(activity.contact.getUid()));
            activity.finish();
			break;
		}
		// Runs after either case, so the progress dialog closes on failure, on success and on any
		// other message code.
		AppUtils.dismissDialog();
	}
}
