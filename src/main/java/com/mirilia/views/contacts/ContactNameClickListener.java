/*
 * Opens the contact-info screen for one SimpleContact on click; ContactListAdapter2 attaches it to
 * each row's avatar image.
 */
package com.mirilia.views.contacts;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.model.contacts.SimpleContact;
import com.mirilia.utils.ContactOpener;

class ContactNameClickListener implements OnClickListener {
	final ContactListAdapter2 adapter;
	private SimpleContact contact;
	private Activity activity;

	public ContactNameClickListener(ContactListAdapter2 adapter, SimpleContact contact, Activity activity) {
		super();
		this.adapter = adapter;
		this.contact = contact;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same call as ContactAvatarClickListener: the uid cast to int, an empty string and the
		// head picture.
		ContactOpener opener = new ContactOpener(activity,(int) contact.getUid(), "",contact.getHeadPic());
		opener.openContactInfo();

	}

}
