/*
 * Cancel button of the delete dialog; it only dismisses the dialog and starts no task.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;

import com.mirilia.views.custom_views.ConfirmDialog;

class ContactsInfoDeleteCancelClickListener implements View.OnClickListener {
	final ContactsInfoActivity activity;

	final ConfirmDialog deleteDialog;
	ContactsInfoDeleteCancelClickListener(ContactsInfoActivity activity,
			ConfirmDialog confirmdialog) {
		this.activity = activity;
		deleteDialog = confirmdialog;
	}
	@Override
	public void onClick(View arg0) {
		deleteDialog.dismiss();
		
	}

}
