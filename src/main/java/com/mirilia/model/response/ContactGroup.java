/*
 * Same shape as ContactBatch: the contact list and cursor can be read and written, and total can
 * only be set.
 */
package com.mirilia.model.response;

import com.mirilia.model.contacts.Contact;

import java.util.List;

public class ContactGroup {

	private List<Contact> contacts;
	private int total;
	private String cursor;

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setCursor(final String cursor) {
		this.cursor = cursor;
	}

	public void setContacts(final List<Contact> contacts) {
		this.contacts = contacts;
	}

	public String getCursor() {
		return cursor;
	}
}
