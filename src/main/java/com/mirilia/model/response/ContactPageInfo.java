/*
 * Contact list with a total count and a long timestamp, each with a getter and a setter. Total and
 * timestamp read 0 until set.
 */
package com.mirilia.model.response;

import com.mirilia.model.contacts.Contact;

import java.util.List;

public class ContactPageInfo {
	private List<Contact> contacts;
	private int total;
	private long timestamp;

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setTotal(final int total) {
		this.total = total;

	}

	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}

	public void setContacts(final List<Contact> contacts) {
		this.contacts = contacts;
	}

	public int getTotal() {
		return total;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
