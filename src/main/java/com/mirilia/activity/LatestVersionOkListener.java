package com.mirilia.activity;

import android.content.DialogInterface;

/** The up-to-date dialog's button: closes the update screen. */
class LatestVersionOkListener implements DialogInterface.OnClickListener {
	final FeedUpdateActivity activity;

	LatestVersionOkListener(FeedUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
