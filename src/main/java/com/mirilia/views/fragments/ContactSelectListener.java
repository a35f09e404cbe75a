/*
 * Callback for choosing either a list index or a specific contact.
 */
package com.mirilia.views.fragments;

import com.mirilia.model.contacts.Contact;

public interface ContactSelectListener {
	public void onIndexSelected(int position);
	public void onContactSelected(Contact contact);
}
