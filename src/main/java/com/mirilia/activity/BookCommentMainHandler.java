package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.utils.ToastUtil;

/**
 * Tells the book comments screen's failures: a load of comments that failed (message 0).
 */
class BookCommentMainHandler extends Handler {

	static final int MSG_LOAD_FAILED = 0;

	private final BookCommentActivity activity;

	BookCommentMainHandler(BookCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_LOAD_FAILED && !activity.isFinishing()) {
			ToastUtil.showToast(activity, R.string.book_load_failed);
		}
	}
}
