package com.mirilia.model.response;

/**
 * Only info (the contact page) has a setter here. The other getters return null until their fields are filled.
 */
public class ResultBundle {
	private ContactPage info;
	private ExtraList extras;
	private ItemList items;
	private HistoryList history;

	public ContactPage getInfo() {
		return info;
	}

	public void setContactPage(final ContactPage info) {
		this.info = info;
	}

	public ContactPage getContactPage() {
		return info;
	}

	public ExtraList getScoreInfo() {
		return extras;
	}

	public ItemList getGroupInfo() {
		return items;
	}

	public HistoryList getSocialInfo() {
		return history;
	}
}
