/*
 * Cancel button of the clear-friend dialog; it only dismisses the dialog and leaves the contact as
 * it was.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;

import com.mirilia.views.custom_views.ConfirmDialog;

class ContactsInfoClearFriendCancelClickListener implements View.OnClickListener {
	final ContactsInfoActivity activity;

	final ConfirmDialog clearFriendDialog;
	ContactsInfoClearFriendCancelClickListener(ContactsInfoActivity activity,
			ConfirmDialog confirmdialog) {
		this.activity = activity;
		clearFriendDialog = confirmdialog;
	}
	@Override
	public void onClick(View arg0) {
		clearFriendDialog.dismiss();
		
	}


	
}
