/*
 * Click listener that closes the activity's share dialog if it exists and is showing. The clicked
 * view's id does not change what happens.
 */
package com.mirilia.views.activities.feed;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
	final CommentActivity activity;

	PopupDismissListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 选择分享方式后取消分享
		if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
			activity.shareDialog.dismiss();
		}
		switch (v.getId()) {
		default:
			break;
		}
	}

}
