package com.mirilia.activity;

import android.os.AsyncTask;

import com.mirilia.utils.AppUtils;
import com.mirilia.utils.AppUtils2;
import com.mirilia.utils.JsonRequestUtils;

import java.io.IOException;

/**
 * Asks the server for the latest build in the background (FeedUpdateActivity.onCreate starts it)
 * and shows the outcome with one of the screen's three dialogs.
 */
class VersionCheckTask extends AsyncTask<String, Integer, Integer> {
	/** No network, or the request failed. */
	static final int RESULT_NO_NETWORK = 0;
	/** The installed build is the latest. */
	static final int RESULT_LATEST = 1;
	/** The server knows a newer build. */
	static final int RESULT_NEW_VERSION = 2;

	final FeedUpdateActivity activity;

	VersionCheckTask(FeedUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(1);
	}

	@Override
	protected Integer doInBackground(String... params) {
		if (!AppUtils.isNetworkAvailable(activity)) {
			return RESULT_NO_NETWORK;
		}
		try {
			activity.updater = JsonRequestUtils.requestAppUpdate(activity);
		} catch (IOException e) {
			e.printStackTrace();
			return RESULT_NO_NETWORK;
		}
		if (activity.updater == null) {
			return RESULT_NO_NETWORK;
		}
		int serverCode;
		try {
			serverCode = Integer.parseInt(activity.updater.getVersionCode());
		} catch (NumberFormatException e) {
			return RESULT_NO_NETWORK;
		}
		// Only a strictly greater code is offered as an update.
		if (serverCode > AppUtils2.getVersionCode(activity)) {
			activity.newVersionCode = serverCode;
			activity.newVersionName = activity.updater.getVerName();
			activity.apkUrl = activity.updater.getApkUrl();
			return RESULT_NEW_VERSION;
		}
		return RESULT_LATEST;
	}

	@Override
	protected void onPostExecute(Integer result) {
		activity.removeDialog(1);
		if (activity.isFinishing()) {
			return;
		}
		switch (result.intValue()) {
		case RESULT_NEW_VERSION:
			activity.showUpdateDialog();
			break;
		case RESULT_LATEST:
			activity.showLatestVersionDialog();
			break;
		default:
			activity.showNoNetworkDialog();
			break;
		}
	}
}
