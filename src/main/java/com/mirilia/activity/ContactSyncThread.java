package com.mirilia.activity;

import android.content.Context;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.service.sync.FriendSync;
import com.mirilia.utils.log.AppLog;

/**
 * Started by the tab host for the signed-in user (its id as text): fetches the whole friend list
 * from the server into the address book, whose listeners then refresh their screens. A sync
 * already running (the address book's J queue) makes this one a no-op.
 */
class ContactSyncThread extends Thread {
	private final Context context;
	private final String userId;

	ContactSyncThread(Context context, String userId) {
		this.context = context.getApplicationContext();
		this.userId = userId;
	}

	@Override
	public void run() {
		AddressBookDoc addressBook = AppApplication.getInstance(context).getAddressBookDoc();
		// The user signed out, or another one signed in, since the thread was made.
		if (addressBook == null || !String.valueOf(addressBook.getContactUid()).equals(userId)) {
			AppLog.info("ContactSyncThread", "no session for " + userId);
			return;
		}
		new FriendSync(null, true, addressBook, context).run();
	}
}
