/*
 * Finishes an unfollow on the UI thread: message 0 shows a not-done toast, while message 1 marks
 * the contact as no longer a friend, drops it from the in-memory lists and the per-user contact
 * table, then asks the activity's list handler to redraw.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.ContactDao;
import com.mirilia.utils.AppUtils;

class FollowingDeleteHandler extends Handler {

	final FollowingActivity activity;
	private Contact contact;

	public FollowingDeleteHandler(FollowingActivity activity,
			Contact contact) {
		super();
		this.activity = activity;
		this.contact = contact;
	}

	@Override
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
			// delete contact
			activity.currentAccount.updateFriendStatus(contact, false);
			// Each list is null-checked on its own, since either may be absent while the other is
			// present.
			if (activity.contacts != null) {
				activity.contacts.remove(contact);
			}
			if (activity.searchResults != null) {
				activity.searchResults.remove(contact);
			}
			// remove from database
			ContactDao.getInstance(
					activity.currentAccount.getUserId(),
					AppApplication.getInstance(activity))
					.deleteById(Integer.valueOf(contact.getUid()));
			// refresh the list
			if (activity.searchMode) {
				// In search mode the list handler gets message 1; otherwise it gets message 4.
				Message delete = activity.listHandler.obtainMessage();
				delete.what = 1;
				activity.listHandler.sendMessage(delete);
			} else {
				Message records = activity.listHandler.obtainMessage();
				records.what = 4;
				activity.listHandler.sendMessage(records);
			}
			break;
		}
		// The progress dialog is dismissed for every message, including codes other than 0 and 1.
		AppUtils.dismissDialog();
	}
}
