package com.mirilia.model.feed;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The comments and praises of one feed as cached on this device.
 */
public class LocalComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private long feedId;
	private Vector<FeedComment2> commentVector;
	private List<FeedPraise> praiseList;

	public LocalComment(long feedId, Vector<FeedComment2> commentVector, List<FeedPraise> praiseList) {
		this.feedId = feedId;
		this.commentVector = commentVector;
		this.praiseList = praiseList;
	}

	public long getFeedId() {
		return feedId;
	}

	public Vector<FeedComment2> getCommentVector() {
		return commentVector;
	}

	public List<FeedPraise> getPraiseList() {
		return praiseList;
	}
}
