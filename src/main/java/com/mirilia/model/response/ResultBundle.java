package com.mirilia.model.response;

/**
 * Only info has a setter here. The other getters return null until their fields are filled.
 */
public class ResultBundle {
	private ContactPage info;
	private ExtraList extras;
	private ItemList items;
	private HistoryList history;

	public ContactPage getInfo() {
		return info;
	}

	public void setInfo(final ContactPage info) {
		this.info = info;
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
