package com.mirilia.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirilia.service.UpgradeService;

/**
 * "Update" on the update offer: UpgradeService downloads the new build (upgrade_mode 1 with the
 * server's answer as "info"), and the screen closes.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final FeedUpdateActivity activity;

	UpdateConfirmListener(FeedUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent service = new Intent(activity, UpgradeService.class);
		service.putExtra("info", activity.updater);
		service.putExtra("upgrade_mode", 1);
		activity.startService(service);
		activity.finish();
	}
}
