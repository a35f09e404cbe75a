package com.mirilia.activity;

import android.content.DialogInterface;

/** "Not now" on the update offer: nothing is downloaded and the screen closes. */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	final FeedUpdateActivity activity;

	UpdateCancelListener(FeedUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
