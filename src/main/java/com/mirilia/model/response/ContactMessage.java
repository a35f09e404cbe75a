/*
 * Contact record whose getters don't match their field names: getCode returns name, getMemberCTime
 * returns timestamp and getModelFlag returns tag. getContact and getUser both return the same
 * contact.
 */
package com.mirilia.model.response;

import com.mirilia.api.AccountRequest;
import com.mirilia.model.contacts.Contact;

public class ContactMessage {
	private int type;
	private String name;
	/**
	 * No setter in this class writes timestamp, so on an instance filled only through these
	 * setters, getMemberCTime returns 0.
	 */
	private long timestamp;
	private boolean enabled;
	private AccountRequest payload;
	private Contact contact;
	private MessageConfigs config;
	private String tag;

	public String getCode() {
		return name;
	}

	/**
	 * Type and enabled are write-only in this class.
	 */
	public void setType(final int type) {
		this.type = type;

	}

	public void setPayload(final AccountRequest payload) {
		this.payload = payload;
	}

	public void setConfig(final MessageConfigs config) {
		this.config = config;
	}

	public void setContact(final Contact contact) {
		this.contact = contact;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;

	}

	public long getMemberCTime() {
		return timestamp;
	}

	public void setTag(final String tag) {
		this.tag = tag;
	}

	public Contact getContact() {
		return contact;
	}

	public Contact getUser() {
		return contact;
	}

	public MessageConfigs getConfigInfo() {
		return config;
	}

	public AccountRequest getPayload() {
		return payload;
	}

	public String getModelFlag() {
		return tag;
	}
}
