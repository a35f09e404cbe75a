/*
 * Search reply with a contact list and a total count. Offset can be set but has no getter in this
 * class.
 */
package com.mirilia.model.response;

import com.mirilia.model.contacts.Contact;

import java.util.List;

public class ContactSearch {
	private List<Contact> contacts;
	private int total;
	private int offset;

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setContacts(final List<Contact> contacts) {
		this.contacts = contacts;
	}

	public int getTotal() {
		return total;
	}

	public void setOffset(final int offset) {
		this.offset = offset;
	}
}
