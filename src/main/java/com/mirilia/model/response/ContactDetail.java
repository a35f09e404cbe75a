/*
 * Detail reply for one contact: the contact itself, extra, item and history lists, and an index
 * that stays -1 until setIndex is called. Type and views can only be set here and have no getters.
 * The other fields have both a getter and a setter.
 */
package com.mirilia.model.response;

import com.mirilia.model.contacts.Contact;
import com.mirilia.views.custom_views.ContactView;

import java.util.List;

public class ContactDetail {
	private int type;

	private Contact contact;

	private List<ContactView> views;
	private ExtraList extras;
	private ItemList items;
	private HistoryList history;

	private int index = -1;

	public Contact getContact() {
		return this.contact;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public void setItems(final ItemList items) {
		this.items = items;
	}

	public void setExtras(final ExtraList extras) {
		this.extras = extras;
	}

	public void setHistory(final HistoryList history) {
		this.history = history;
	}

	public void setContact(final Contact contact) {
		this.contact = contact;
	}

	public void setViews(final List<ContactView> views) {
		this.views = views;
	}

	public int getIndex() {
		return this.index;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public ExtraList getExtras() {
		return extras;
	}

	public ItemList getItems() {
		return items;
	}

	public HistoryList getHistory() {
		return history;
	}
}
