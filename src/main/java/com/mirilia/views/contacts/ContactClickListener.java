/*
 * Opens a contact's info when its avatar is clicked: each click builds a ContactOpener from the
 * activity and the contact's uid, head picture and gender, with an empty string as the third
 * argument.
 */
package com.mirilia.views.contacts;

import android.app.Activity;
import android.view.View;

import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.ContactOpener;

class ContactClickListener implements View.OnClickListener {
	private Contact contact;
	private Activity activity;

	public ContactClickListener(ContactListAdapter contactListAdapter, Contact contact, Activity activity) {
		this.adapter = contactListAdapter;
		this.contact = contact;
		this.activity = activity;
	}

	final ContactListAdapter adapter;

	@Override
	public void onClick(View v) {
		new ContactOpener(activity, contact.getUid(), "", contact.getHeadPic(), contact.getGender())
				.openContactInfo();

	}
}
