package com.mirilia.common.entity;

import java.io.Serializable;

/** A feed the older screens point at (by its id). */
public class AddressBookEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private int feedId;

	public int getFeedId() {
		return feedId;
	}

	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}
}
