package com.mirilia.common.addressbook;

import android.view.View;

import com.mirilia.common.utils.data.FacebookHelper;

/**
 * The bind row of FacebookBindActivity: starts the Facebook sign-in. The row stays disabled until
 * the sign-in fails or the screen is resumed.
 */
class bindClickListener implements View.OnClickListener {

	private final FacebookBindActivity activity;

	bindClickListener(FacebookBindActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.bindLayout.setEnabled(false);
		if (activity.facebookHelper == null) {
			activity.facebookHelper = new FacebookHelper(activity, activity.uiHandler);
		}
		activity.facebookHelper.authorize();
	}
}
