/*
 * Records one praise on a feed: praise id, feed id, praising user, head picture, icon, text,
 * expression id, level and change time. It is also read under user-info names, so setNickName
 * writes praiseIcon and setHeadPic writes praHeadPic, and a later getPraiseIcon returns the
 * nickname.
 */
package com.mirilia.model.feed;

import java.io.Serializable;

public class FeedPraise implements Serializable {
	
	private int praiseId;
	
	private long feedId;
	
	private int userId;
	
	/**
	 * praHeadPic, expressionId and changeTime are package-private, so code in this package can
	 * read or write them without the accessors.
	 */
	String praHeadPic;
	
	private String praiseIcon;
	
	private String praiseText;
	
	int expressionId;
	
	private int praiseLevel;
	
	/**
	 * The sort key FeedPraiseComparator uses, newest first.
	 */
	long changeTime;

	public String getPraiseText() {
		return praiseText;
	}

	public void setPraiseId(int praiseId) {
		this.praiseId = praiseId;
	}
	
	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}
	
	public void setPraiseText(String text) {
		this.praiseText = text;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setChangeTime(long changeTime) {
		this.changeTime = changeTime;
	}

	public void setPraHeadPic(String praHeadPic) {
		this.praHeadPic = praHeadPic;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setExpressionId(int expressionId) {
		this.expressionId = expressionId;
	}
	
	public void setPraiseIcon(String praiseIcon) {
		this.praiseIcon = praiseIcon;
	}

	public String getPraHeadPic() {
		return praHeadPic;
	}

	public void setPraiseLevel(int praiseLevel) {
		this.praiseLevel = praiseLevel;
	}

	public int getExpressionId() {
		return expressionId;
	}

	public long getChangeTime() {
		return changeTime;
	}

	public String getPraiseIcon() {
		return praiseIcon;
	}

	public int getPraiseLevel() {
		return praiseLevel;
	}
	
	/**
	 * Leaves praiseIcon, praiseText and praiseLevel out of the output.
	 */
	// The praiser under the user-info names: Uid is userId, HeadPic the praHeadPic and NickName
	// the praiseIcon.
	public int getUid() { return userId; }
	public void setHeadPic(String headPic) { this.praHeadPic = headPic; }
	public void setNickName(String nickName) { this.praiseIcon = nickName; }

	@Override
	public String toString() {
		// For praise 3 by user 7 on feed 10 this starts "id is 3 uid is 7 feedId is 10 praHeadPic
		// is ", followed by the expression id and change time.
		return "id is " + praiseId + " uid is " + userId + " feedId is " + feedId + " praHeadPic is " + praHeadPic  + " expressionId is " 
	+ expressionId + " changeTime is " + changeTime ;
	}
	
}
