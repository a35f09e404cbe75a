/*
 * Handler that, for every message, shows the share-success toast and dismisses the dialog held by
 * AppUtils. The switch on what has only a default case, so what never changes the outcome.
 */
package com.mirilia.views.activities.feed;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;

class MessageHandler extends Handler {
	final CommentActivity activity;

	MessageHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.showToast(activity, activity.getResources().getString(
				R.string.comment_share_sucessed));
		AppUtils.dismissDialog();
		switch (msg.what) {
		default:
			break;  
		}
	}
}
