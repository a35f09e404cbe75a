package com.mirilia.common.addressbook;

import android.view.View;

/** The submit button of PassWordSettingActivity: checks the fields and changes the password. */
class NextClickListener implements View.OnClickListener {

	private final PassWordSettingActivity activity;

	NextClickListener(PassWordSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.validateAndSubmit();
	}
}
