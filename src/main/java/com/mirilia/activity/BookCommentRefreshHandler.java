package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.common.feedmodel.BookComment;

import java.util.List;

/**
 * Appends a further page of comments; the footer goes once no more follow. After a failed load the
 * footer button is offered again.
 */
class BookCommentRefreshHandler extends Handler {

	private final BookCommentActivity activity;

	BookCommentRefreshHandler(BookCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		activity.footerProgress.setVisibility(View.INVISIBLE);
		if (msg.what != 1) {
			activity.footerButton.setVisibility(View.VISIBLE);
			activity.mainHandler.sendEmptyMessage(BookCommentMainHandler.MSG_LOAD_FAILED);
			return;
		}
		activity.commentAdapter.addData((List<BookComment>) msg.obj);
		if (msg.arg1 == 1) {
			activity.footerButton.setVisibility(View.VISIBLE);
		} else {
			// The footer button sits directly in the footer (list_comment_foot).
			activity.commentList.removeFooterView((View) activity.footerButton.getParent());
		}
	}
}
