package com.mirilia.common.addressbook;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirilia.R;

/**
 * Watches the new password of PassWordSettingActivity; the hint under the fields tells whether
 * the repeated password matches it.
 */
class ConfirmTextWatcher implements TextWatcher {

	private final PassWordSettingActivity activity;

	ConfirmTextWatcher(PassWordSettingActivity activity) {
		this.activity = activity;
	}

	/** The mismatch hint shows while both fields hold text that differs, else the hint is empty. */
	static void showMatch(PassWordSettingActivity activity) {
		String confirm = activity.confirmEdit.getText().toString();
		String repeat = activity.repeatEdit.getText().toString();
		if (confirm.length() > 0 && repeat.length() > 0 && !confirm.equals(repeat)) {
			activity.hintView.setText(R.string.password_setting_mismatch);
		} else {
			activity.hintView.setText("");
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		showMatch(activity);
	}
}
