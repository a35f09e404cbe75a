/*
 * Keeps one process-wide set of feed counters (unread, praise, comment, share), the last seen feed
 * id and the latest comment. getInstance hands out one shared object, so a value set through it is
 * seen by every later caller of getInstance.
 */
package com.mirilia.model.feed;

public class FeedCounter {
	
	private static FeedCounter instance = null;

	private long lastFeedId;
	
	private int unreadCount;
	
	private int praiseCount;
	
	private int commentCount;
	
	private int shareCount;
	
	private FeedComment latestComment;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance; later calls
	 * return that same instance.
	 */
	public static synchronized FeedCounter getInstance(){
		if (null == instance){
			instance = new FeedCounter();
		}
		return instance;
	}

	public long getLastFeedId() {
		return lastFeedId;
	}

	public void setUnreadCount(int unreadCount){
		this.unreadCount = unreadCount;
	}
	
	public void setLastFeedId(long lastFeedId) {
		this.lastFeedId = lastFeedId;
	}

	public void setLatestComment(FeedComment latestComment) {
		this.latestComment = latestComment;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public FeedComment getLatestComment() {
		return latestComment;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
