/*
 * Runnable that reads the viewer's cached comment record for the given id. When one exists, it
 * replaces the activity's comment and praise lists with it and sends what 6 to loadHandler.
 */
package com.mirilia.views.activities.feed;

import android.os.Message;

import com.mirilia.model.feed.LocalComment;
import com.mirilia.provider.LocalCommentDao;

class LocalCommentLoader implements Runnable {
	final CommentActivity activity;
	private long commentId;
	
	public LocalCommentLoader(CommentActivity activity, long commentId) {
		this.activity = activity;
		this.commentId = commentId;
	}
	
	@Override
	public void run() {
		LocalCommentDao dao = LocalCommentDao.getInstance(activity.addressBookDoc.getUserId(), activity);
		LocalComment localComment = dao.getByFeedId(commentId);
		// With no cached record, nothing on the activity changes and no message is sent.
		if ( localComment != null ) {
			activity.commentList = localComment.getCommentVector();
			activity.praiseList = localComment.getPraiseList();
			Message message = new Message();
			message.what = 6; // 本地评论加载完成
			activity.loadHandler.sendMessage(message);
		}

	}

}
