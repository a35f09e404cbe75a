/*
 * Handles the reply to a block request for the contact shown in a ContactInfoFragment. It closes
 * the progress dialog on every message. Code 0 shows a service-unavailable toast. Code 1 marks the
 * contact as no longer a friend, deletes it and its messages from local storage, adds its uid to
 * the block set, and closes the activity.
 */
package com.mirilia.views.fragments;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.MessageDao;
import com.mirilia.utils.AppUtils;

class BlockUserHandler extends Handler {
	final ContactInfoFragment page;

	BlockUserHandler(ContactInfoFragment contactInfoFragment) {
		this.page = contactInfoFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog();
		switch (msg.what) {
		case 0:
			AppUtils.showToast(page.activity, page.activity.getString(R.string.service_no_available));
			break;
		case 1:
			AppUtils.showToast(page.activity, page.activity.getString(R.string.block_contact_success));
			page.addressBookDoc.updateFriendStatus(page.contact, false);
			ContactDao contactDao = ContactDao.getInstance(page.addressBookDoc.getUserId(),
					AppApplication.getInstance(page.activity));
			contactDao.deleteContactByUid(Integer.valueOf(page.contact.getUid()));
			MiriliaApplication.addToBlock(page.contact
					.getUid());
			MessageDao messageDao = MessageDao.getInstance(
					page.addressBookDoc.getUserId(), page.activity);
			messageDao.deleteMessagesByUid(Long.valueOf(page.contact
					.getUid()));
			// The cleanup runs before finish(), so the contact and its messages are already gone
			// from storage when the screen closes.
			page.activity.finish();
			break;
		default:
			break;
		}
	}
}
