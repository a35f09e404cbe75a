/*
 * Describes one media entry: a list of picture URLs, caption, sort index, thumbnail and original
 * URLs, span count, media type and text. It is a plain serializable holder; getPicUrls returns the
 * same ArrayList given to setPicUrls, and null before that.
 */
package com.mirilia.model.feed;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedMedia implements Serializable {
	private ArrayList<String> picUrls;
	
	private String caption;
	
	/**
	 * A plain int position set by the caller; nothing here orders entries by it.
	 */
	private int sortIndex;
	
	private String thumbnailUrl;
	
	private String originalUrl;
	
	private int spanCount;
	
	/**
	 * A type code stored as given; no value is checked.
	 */
	private int mediaType;

	private String contentText;

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setPicUrls(ArrayList<String> picUrls) {
		this.picUrls = picUrls;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setSpanCount(int spanCount) {
		this.spanCount = spanCount;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public ArrayList<String> getPicUrls() {
		return picUrls;
	}

	public String getCaption() {
		return caption;
	}

	public int getMediaType() {
		return mediaType;
	}
}
