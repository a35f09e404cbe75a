/*
 * Deletes one comment of the feed open in a CommentActivity. onPreExecute shows a progress dialog;
 * the background step calls CommentApi and, only on success, removes the comment from the local
 * database. onDeleted dismisses the dialog, removes the comment from commentList, recomputes the
 * visible slice and the load-more row, and updates the header count. The position given at
 * construction is selected again after the change.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;

import com.mirilia.R;
import com.mirilia.api.CommentApi;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.provider.LocalCommentDao;
import com.mirilia.utils.AppUtils;

import java.util.Iterator;

class DeleteCommentTask extends AsyncTask {
	final CommentActivity activity;
	private FeedComment2 comment;
	/**
	 * List position passed to setSelection once the delete completes.
	 */
	private int position;

	public DeleteCommentTask(CommentActivity activity, FeedComment2 comment,
			int position) {
		super();
		this.activity = activity;
		this.comment = comment;
		this.position = position;
	}

	protected synchronized Boolean deleteInBackground(Void... params) {
		// The API call gets the comment id, its target id and the feed's create time divided by
		// 1000.
		boolean result = false;
		// 发起删除请求
		result = CommentApi.deleteComment(this.comment.getCommentId(),
				this.comment.getTargetId(), this.activity.feed.getCreateTime() / 1000);
		// 更新本地数据库
		if (result) {
			// The local row is removed only after the server confirms, so a failed delete leaves
			// the database untouched.
			LocalCommentDao.getInstance(
					this.activity.addressBookDoc.getUid(),
					this.activity).deleteComment(this.comment.getCommentId());
		}
		return result;
	}

	protected void onDeleted(Boolean result) {
		super.onPostExecute(result);
        // The reply target is reset whether or not the delete succeeded.
        this.activity.replyTargetIndex = -1;
		AppUtils.dismissDialog();
        if (result) {
			int offset = (int) this.activity.getResources().getDimension(R.dimen.margin_lager);
			AppUtils.showCustomToast(this.activity, activity.getString(R.string.comment_delete_success),
					Gravity.BOTTOM, 0, offset);
			// 如果原有可见的评论列表数量大于20，则添加新增数量的评论
			int visibleCommentsLength = this.activity.visibleComments
					.size() - 1;
			Iterator<FeedComment2> iterator = null;
			// An iterator is taken only for a non-empty list; otherwise no removal is tried.
			if (!AppUtils.isCollectionEmpty(this.activity.commentList)) {
				iterator = this.activity.commentList.iterator();
			} else {
				iterator = null;
			}

			if (null != iterator) {
				while (iterator.hasNext()) {
					FeedComment2 comment = iterator.next();
					// Entries are matched by id rather than by reference, and only the first match
					// is removed.
					if (comment.getCommentId() == this.comment.getCommentId()) {
						this.activity.commentList.remove(comment);
						break;
					}
				}
			}
			// visibleCommentsLength is one fewer than were visible. Example: 25 visible and 30
			// left gives 24, which is over 20 and under 30, so the last 24 are shown and load-more
			// stays visible.
			if (visibleCommentsLength > 20
					&& visibleCommentsLength < this.activity.commentList
							.size()) {
				this.activity.loadMoreView.setVisibility(View.VISIBLE);
				this.activity.loadMoreDivider.setVisibility(View.VISIBLE);
				this.activity.visibleComments = this.activity
						.takeLastComments(this.activity.commentList, visibleCommentsLength);
			} else {
				// All remaining comments are shown without load-more when the count equals the
				// list size or fewer than 20 remain; otherwise the last 20. Example: 10 visible
				// (9) with 15 left shows all 15; 5 visible (4) with 25 left shows the last 20.
				if (visibleCommentsLength == this.activity.commentList.size()
						|| this.activity.commentList.size() < 20) {
					this.activity.loadMoreView.setVisibility(View.GONE);
					this.activity.loadMoreDivider.setVisibility(View.GONE);
					this.activity.visibleComments = this.activity.commentList;
				} else {
					this.activity.loadMoreView.setVisibility(View.VISIBLE);
					this.activity.loadMoreDivider.setVisibility(View.VISIBLE);
					this.activity.visibleComments = this.activity
							.takeLastComments(this.activity.commentList,
									20);
				}
			}
			// The adapter gets the new slice before the old position is selected again.
			this.activity.commentAdapter.setPendingFeeds(this.activity.visibleComments);
			this.activity.commentListView.setSelection(this.position);
            // 更新正文区的评论数
            if (this.activity.commentList.size() > 0) {
                // The header counts the whole commentList, not just the visible slice; an empty
                // list hides the count.
                this.activity.headerHolder.commentCountView.setText(String.valueOf(this.activity.commentList.size()));
                this.activity.headerHolder.commentCountView.setVisibility(View.VISIBLE);
            } else {
            	this.activity.headerHolder.commentCountView.setText("");
                this.activity.headerHolder.commentCountView.setVisibility(View.GONE);
            }
		} else {
			// On failure only a toast is shown; commentList and the visible slice are left
			// unchanged.
			int offset = (int) this.activity.getResources().getDimension(R.dimen.margin_lager);
			AppUtils.showCustomToast(this.activity, activity.getString(R.string.comment_delete_fail),
					Gravity.BOTTOM, 0, offset);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.deleteInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onDeleted((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog stays up until onDeleted dismisses it, on either outcome.
		AppUtils.showProgressDialog("", activity.getResources().getString(R.string.deleting), activity);
	}
}
