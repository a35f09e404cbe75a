/*
 * Runnable that wraps the given comments and praises in a LocalComment under commentId and saves
 * it through the viewer's LocalCommentDao. LocalCommentLoader reads records back from this same
 * store.
 */
package com.mirilia.views.activities.feed;

import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.LocalComment;
import com.mirilia.provider.LocalCommentDao;

import java.util.List;
import java.util.Vector;

class SaveCommentRunnable implements Runnable{
	final CommentActivity activity;
	private long commentId;
	private Vector<FeedComment2> comments;
	private List<FeedPraise> items;
	
	/**
	 * The raw Vector and List are assigned to the typed fields unchecked, so callers must pass
	 * FeedComment2 and FeedPraise elements.
	 */
	public SaveCommentRunnable(CommentActivity activity, long commentId, Vector comments, List items) {
		this.activity = activity;
		this.commentId = commentId;
		this.comments = comments;
		this.items = items;
	}

	@Override
	public void run() {
		
		LocalComment localComment = new LocalComment(commentId, comments, items);
		LocalCommentDao dao = LocalCommentDao.getInstance(activity.addressBookDoc.getUserId(), activity);
		dao.save(localComment);
	}
}
