/*
 * Watches the code field of ValidataSMSActivity. After every edit it copies the text into the
 * activity's inputCode, and calls onComplete when the text is exactly four characters long and a
 * listener is set.
 */
package com.mirilia.views.activities;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
	final ValidataSMSActivity activity;

	CodeTextWatcher(ValidataSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		activity.inputCode = activity.codeInput.getText().toString();
		if (activity.inputCode != null && 4 == activity.inputCode.length() && activity.codeListener != null) {
			activity.codeListener.onComplete();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
