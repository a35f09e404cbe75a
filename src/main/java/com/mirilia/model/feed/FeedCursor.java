/*
 * Holds one long paging cursor, zero until setCursor is called.
 */
package com.mirilia.model.feed;

public class FeedCursor {

	private long cursor;

	public long getCursor() {
		return cursor;
	}

	public void setCursor(long cursor) {
		this.cursor = cursor;
	}
}
