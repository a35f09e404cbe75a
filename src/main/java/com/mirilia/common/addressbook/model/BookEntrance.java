package com.mirilia.common.addressbook.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A banner entry of the book index: a picture leading to a web page of books of one type.
 */
public class BookEntrance implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String picUrl;
	private String url;

	public static BookEntrance parse(JSONObject json) {
		BookEntrance entrance = new BookEntrance();
		entrance.type = json.optString("type");
		entrance.picUrl = json.optString("pic");
		entrance.url = json.optString("url");
		return entrance;
	}

	public String getType() {
		return type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getUrl() {
		return url;
	}
}
