package com.mirilia.common.feedmodel;

import org.json.JSONObject;

/**
 * One comment on a book: a book share someone stored, with its text and star rating.
 */
public class BookComment {

	private long feedId;
	private String nickName;
	private String headPic;
	private int rating;
	private String message;
	private String dateLine;

	public static BookComment parse(JSONObject json) {
		BookComment comment = new BookComment();
		comment.feedId = json.optLong("FeedId");
		comment.nickName = json.optString("NickName");
		comment.headPic = json.optString("HeadPic");
		comment.rating = json.optInt("Star");
		comment.message = json.optString("Message");
		comment.dateLine = json.optString("DateLine");
		return comment;
	}

	public long getFeedId() {
		return feedId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public int getRating() {
		return rating;
	}

	public String getMessage() {
		return message;
	}

	public String getDateLine() {
		return dateLine;
	}
}
