/*
 * Holds one feed response: user records, feed items, their comments and praises, plus a total
 * count, each filled through setters. Every list stays null until its setter runs, and the object
 * keeps the very list it is given.
 */
package com.mirilia.model.feed;

import com.mirilia.service.common.model.UserInfo;

import java.util.List;

public class FeedBundle {
	
	private List<UserInfo> users;
	
	private List<FeedItem> feedItems;
	
	private List<FeedComment2> comments;
	
	private List<FeedPraise> praises;
	
	private int total;

	public List<FeedItem> getFeedItems() {
		return feedItems;
	}

	/**
	 * Returns the same list as getFeedItems, so both names see the same items.
	 */
	public List<FeedItem> getFeeds() {
		return feedItems;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setFeedItems(List<FeedItem> feedItems) {
		this.feedItems = feedItems;
	}

	public List<FeedComment2> getComments() {
		return comments;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}

	public List<FeedPraise> getPraises() {
		return praises;
	}

	public void setComments(List<FeedComment2> comments) {
		this.comments = comments;
	}

	public void setPraises(List<FeedPraise> praises) {
		this.praises = praises;
	}
}
