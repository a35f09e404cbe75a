package com.mirilia.views.activities.feed;

import android.view.View;

/**
 * Cancel button of the report dialog: closes the dialog without reporting.
 */
class ReportClickListener implements View.OnClickListener {
	final CommentActivity activity;

	ReportClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.reportDialog != null) {
			activity.reportDialog.dismiss();
		}
	}
}
