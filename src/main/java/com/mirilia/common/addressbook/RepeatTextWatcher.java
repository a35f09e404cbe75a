package com.mirilia.common.addressbook;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the repeated new password of PassWordSettingActivity and updates the match hint.
 */
class RepeatTextWatcher implements TextWatcher {

	private final PassWordSettingActivity activity;

	RepeatTextWatcher(PassWordSettingActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		ConfirmTextWatcher.showMatch(activity);
	}
}
