/*
 * Wraps a list of feed items, null until setItems stores one.
 */
package com.mirilia.model.feed;

import java.util.List;

public class FeedItemList {

	private List<FeedItem> items;

	public List<FeedItem> getItems() {
		return items;
	}

	public void setItems(List<FeedItem> items) {
		this.items = items;
	}
	
}
