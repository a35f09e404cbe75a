package com.mirilia.activity;

import android.content.DialogInterface;

/** The no-network dialog's button: closes the update screen, to be checked again later. */
class NoNetworkOkListener implements DialogInterface.OnClickListener {
	final FeedUpdateActivity activity;

	NoNetworkOkListener(FeedUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
