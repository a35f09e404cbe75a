/*
 * Handles the reply to an unblock request for the shown contact, closing the progress dialog on
 * every message. Code 0 shows a failure toast. Code 1 shows a success toast and removes the uid
 * from the local block set. Any other code only closes the dialog.
 */
package com.mirilia.views.fragments;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.utils.AppUtils;

class UnblockUserHandler extends Handler {
	final ContactInfoFragment page;

	UnblockUserHandler(ContactInfoFragment contactInfoFragment) {
		this.page = contactInfoFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog();
		switch (msg.what) {
		case 0:
			AppUtils.showToast(page.activity, page.activity.getString(R.string.unblock_contact_failed));
			break;
		case 1:
			AppUtils.showToast(page.activity, page.activity.getString(R.string.unblock_contact_success));
			MiriliaApplication.delBlockById(page.contact.getUid());
			break;
		default:
			break;
		}
	}
}
