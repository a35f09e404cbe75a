/*
 * Describes what a reply is aimed at: title, subtitle and content text, the contact and feed item
 * involved, and an index. Every field is a plain slot set and read directly, null or zero until
 * its setter runs.
 */
package com.mirilia.model.feed;

import com.mirilia.model.contacts.Contact;

public class FeedReplyTarget {
	
	private String title;
	
	private String subtitle;
	
	private String content;
	
	private Contact contact;
	
	private FeedItem feed;
	
	/**
	 * An int position supplied by the caller; nothing here checks its range.
	 */
	private int index;
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public void setFeed(FeedItem feed) {
		this.feed = feed;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public Contact getContact() {
		return contact;
	}

	public FeedItem getFeed() {
		return feed;
	}
}
