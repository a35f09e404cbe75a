/*
 * Last measured height and top offset of one list row, stored per position by
 * SelfFeedScrollListener.
 */
package com.mirilia.views.activities.feed;

class ScrollItemInfo {

	final SelfFeedScrollListener owner;
	int height;
	int top;

	ScrollItemInfo(SelfFeedScrollListener owner) {
		this.owner = owner;
		this.height = 0;
		this.top = 0;
	}
}
