package com.mirilia.common.addressbook;

import com.mirilia.addressbook.AddressBookListener;

/** A contact changed or the contacts were reloaded: the friends list is drawn again. */
class FriendsListener implements AddressBookListener {
	final FriendsActivity activity;

	FriendsListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserChanged(int uid) {
		activity.onDataChanged();
	}

	@Override
	public void onDataRefresh() {
		activity.onDataChanged();
	}
}
