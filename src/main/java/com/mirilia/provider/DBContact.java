package com.mirilia.provider;

import com.mirilia.model.contacts.Contact;

/**
 * One row of the contact table: the contact id and the contact stored under it.
 */
public class DBContact {

	private int id;

	private Contact contact;

	public DBContact(int id, Contact contact) {
		this.id = id;
		this.contact = contact;
	}

	public int getId() {
		return id;
	}

	public Contact getContact() {
		return contact;
	}
}
