package com.mirilia.common.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.ContactDao;
import com.mirilia.utils.AppUtils;

/**
 * The result of removing one friend (IdListTask). what 1: the contact leaves the session, the shown
 * list and the contact table, and the screen redraws (onTaskComplete 3); what 0: a failure toast.
 */
class TaskCompleteListener extends Handler {
	final FriendsActivity activity;
	private final Contact contact;

	TaskCompleteListener(FriendsActivity activity, Contact contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			AddressBookDoc addressBook = AppApplication.getInstance(activity).getAddressBookDoc();
			if (addressBook != null) {
				addressBook.updateFriendStatus(contact, false);
			}
			activity.friendList.remove(contact);
			ContactDao.getInstance(activity.appSession.getUserId(), AppApplication.getInstance(activity))
					.deleteById(Integer.valueOf(contact.getUid()));
			activity.onTaskComplete(3);
		} else {
			StorageUtils.dismissProgressDialog();
			AppUtils.showToast(activity, activity.getString(R.string.user_contacts_friends_friends_info_activity_not_done));
		}
	}
}
