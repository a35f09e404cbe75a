/*
 * Opens the profile of a tapped followed contact, first saving the list's top visible position in
 * FollowingActivity.listPosition.
 */
package com.mirilia.views.activities.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.ContactOpener;

class FollowingItemClickListener implements OnItemClickListener {
	final FollowingActivity activity;

	FollowingItemClickListener(FollowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.listPosition = activity.listView.getFirstVisiblePosition();

		// The item is read from the parent's adapter, so the position is resolved by whatever
		// adapter the list holds; a null item opens nothing.
		final Contact contact = (Contact) parent.getAdapter().getItem(position);
		if (contact != null) {
			ContactOpener opener = new ContactOpener(activity,
					contact.getUid(), "", contact.getHeadPic(),
					contact.getGender());
			opener.openContactInfo();
		}
	}
}
