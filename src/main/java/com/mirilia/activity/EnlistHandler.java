package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.common.helper.EnlistRequester;
import com.mirilia.service.common.config.AppConfig;

/**
 * Results of EnlistMoviceActivity's sending: MSG_ENLISTED (obj = the number now enlisted) marks
 * the enlist submitted, drops the screen's drafts, tells the user and closes the screen;
 * MSG_FAILED lets the user leave or try again.
 */
public class EnlistHandler extends Handler {
	static final int MSG_FAILED = 0;
	static final int MSG_ENLISTED = 1;

	private final EnlistMoviceActivity activity;

	public EnlistHandler(EnlistMoviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.backBlocked = false;
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
		if (msg.what == MSG_ENLISTED) {
			activity.submitted = true;
			EnlistRequester.create(activity.dataStore.getAccount(), activity).request(AppConfig.enlistType);
			Toast.makeText(activity, R.string.enlist_done, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.enlist_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
