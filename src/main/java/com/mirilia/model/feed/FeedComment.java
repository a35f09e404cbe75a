package com.mirilia.model.feed;

import java.io.Serializable;
import java.util.List;

/**
 * The comments and praises of one feed.
 */
public class FeedComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private long feedId;
	private List<FeedComment2> commentList;
	private List<FeedPraise> praiseList;

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public List<FeedComment2> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<FeedComment2> commentList) {
		this.commentList = commentList;
	}

	public List<FeedPraise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<FeedPraise> praiseList) {
		this.praiseList = praiseList;
	}
}
