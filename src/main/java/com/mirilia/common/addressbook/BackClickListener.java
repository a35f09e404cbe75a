package com.mirilia.common.addressbook;

import android.view.View;

/** The title's back button of FacebookBindActivity: leaves the way Back does. */
class BackClickListener implements View.OnClickListener {

	private final FacebookBindActivity activity;

	BackClickListener(FacebookBindActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.returnToSource();
	}
}
