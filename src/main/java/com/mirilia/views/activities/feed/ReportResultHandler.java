package com.mirilia.views.activities.feed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;

/**
 * Receives the report result: what 1 means the server took the report, any other value that it
 * failed. The loading dialog shown when the report was sent is dismissed either way.
 */
class ReportResultHandler extends Handler {
	final CommentActivity activity;

	ReportResultHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog();
		int offset = (int) activity.getResources().getDimension(R.dimen.height_34);
		if (msg.what == 1) {
			AppUtils.showCustomToast(activity, activity.getString(R.string.feed_report_success),
					Gravity.BOTTOM, 0, offset);
		} else {
			AppUtils.showCustomToast(activity, activity.getString(R.string.feed_report_failed),
					Gravity.BOTTOM, 0, offset);
		}
	}
}
