package com.mirilia.common.addressbook;

import android.view.View;
import android.widget.AdapterView;

import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.ContactOpener;

/** A tap on a friend opens the friend's page; the search header row opens nothing. */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final FriendsActivity activity;

	ItemClickListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof Contact)) {
			return;
		}
		activity.scrollPosition = activity.listView.getFirstVisiblePosition();
		Contact contact = (Contact) item;
		new ContactOpener(activity, contact.getUid(), "", contact.getHeadPic(), contact.getGender()).openContactInfo();
	}
}
