package com.mirilia.model.response;

import com.mirilia.model.contacts.ContactDetail;

import java.util.List;

/**
 * The list holds com.mirilia.model.contacts.ContactDetail, not the ContactDetail in this package.
 * total is write-only here.
 */
public class ContactPage {
	private List<ContactDetail> contacts;
	private int total;
	private String cursor;

	public String getCursor() {
		return cursor;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setCursor(final String cursor) {
		this.cursor = cursor;
	}

	public void setContacts(final List<ContactDetail> contacts) {
		this.contacts = contacts;
	}

	public List<ContactDetail> getContacts() {
		return contacts;
	}
}
