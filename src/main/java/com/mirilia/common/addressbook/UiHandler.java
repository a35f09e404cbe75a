package com.mirilia.common.addressbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.common.utils.data.FacebookHelper;
import com.mirilia.utils.AppUtils;

/**
 * Takes FacebookHelper's reports for FacebookBindActivity: signed in shows progress while the
 * profile is read; the profile read ends the binding and returns to where the screen was opened
 * from; a failure shows the error and lets the bind row be tapped again.
 */
class UiHandler extends Handler {

	private final FacebookBindActivity activity;

	UiHandler(FacebookBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FacebookHelper.SIGNED_IN:
			AppUtils.showProgressDialog("", activity.getString(R.string.facebook_bind_progress), activity);
			break;
		case FacebookHelper.PROFILE_READ:
			AppUtils.dismissProgressDialog();
			Toast.makeText(activity, R.string.facebook_bind_done, Toast.LENGTH_SHORT).show();
			activity.returnToSource();
			break;
		case FacebookHelper.FAILED:
			AppUtils.dismissProgressDialog();
			Toast.makeText(activity, R.string.facebook_bind_failed, Toast.LENGTH_LONG).show();
			activity.bindLayout.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
