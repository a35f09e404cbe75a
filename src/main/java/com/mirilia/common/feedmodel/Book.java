package com.mirilia.common.feedmodel;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A book of the book screens (index, search, hot list, comments, share), as the server's book
 * commands send it: bid, bname, author, press, ptime, des, bspic, burl, star.
 */
public class Book implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String author;
	private String publisher;
	private String publishTime;
	private String description;
	private String coverUrl;
	private String url;
	private int rating;

	public static Book parse(JSONObject json) {
		Book book = new Book();
		book.id = json.optString("bid");
		book.title = json.optString("bname");
		book.author = json.optString("author");
		book.publisher = json.optString("press");
		book.publishTime = json.optString("ptime");
		book.description = json.optString("des");
		book.coverUrl = json.optString("bspic");
		book.url = json.optString("burl");
		book.rating = json.optInt("star");
		return book;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getDescription() {
		return description;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getUrl() {
		return url;
	}

	public int getRating() {
		return rating;
	}
}
