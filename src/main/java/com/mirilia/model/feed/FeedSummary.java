package com.mirilia.model.feed;

import java.io.Serializable;

/**
 * The share text built from a feed: its title and summary, or the plain text and the extra type.
 */
public class FeedSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String summary;
	private String text;
	private String extraType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getExtraType() {
		return extraType;
	}

	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}
}
