/*
 * Collects a notice's type, title, content and count, each stored by its own setter; all start
 * null or zero.
 */
package com.mirilia.model.feed;

public class FeedNotice {
	
	private int noticeType;
	
	private String noticeTitle;
	
	private String noticeContent;

	private int noticeCount;

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	
}
