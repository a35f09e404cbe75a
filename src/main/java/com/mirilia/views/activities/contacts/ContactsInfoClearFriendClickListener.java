/*
 * Confirm button of the clear-friend dialog: dismisses it and starts an IdListTask for this
 * contact, with ContactsInfoStatusHandler receiving the result.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;

import com.mirilia.addressbook.IdListTask;
import com.mirilia.views.custom_views.ConfirmDialog;

class ContactsInfoClearFriendClickListener implements View.OnClickListener {
	final ContactsInfoActivity activity;

	final ConfirmDialog clearFriendDialog;
	ContactsInfoClearFriendClickListener(ContactsInfoActivity activity,
			ConfirmDialog confirmdialog) {
		this.activity = activity;
		clearFriendDialog = confirmdialog;
	}
	@Override
	public void onClick(View v) {
		clearFriendDialog.dismiss();
        // The task takes an array of ids; here the array holds only the single contactId.
        IdListTask statusTask = new IdListTask(activity.addressBookDoc.getContactUid(),
                new int[]{activity.contactId}, new ContactsInfoStatusHandler(activity));
        statusTask.start();
		
	}
}
