package com.mirilia.common.addressbook;

import android.view.View;

import com.mirilia.R;

/** The title's back button of PassWordSettingActivity: closes the screen as Back does. */
class PasswordBackListener implements View.OnClickListener {

	private final PassWordSettingActivity activity;

	PasswordBackListener(PassWordSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
