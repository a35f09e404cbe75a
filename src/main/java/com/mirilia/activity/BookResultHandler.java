package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.utils.ToastUtil;

/**
 * Shows a search's outcome: the books found (97), or keeps the earlier ones and says the search
 * failed (100 no answer, 103 refused).
 */
class BookResultHandler extends Handler {

	private final BookSearchResultActivity activity;

	BookResultHandler(BookSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what != 97) {
			ToastUtil.showToast(activity, R.string.book_load_failed);
		}
		activity.refreshList();
		activity.refreshEmptyView();
	}
}
