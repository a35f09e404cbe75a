package com.mirilia.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps EnlistMoviceActivity's words within maxLength characters (longer text is cut) and shows
 * how many characters are left.
 */
public class CodeTextWatcher implements TextWatcher {
	private final EnlistMoviceActivity activity;

	public CodeTextWatcher(EnlistMoviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > activity.maxLength) {
			s.delete(activity.maxLength, s.length());
		}
		if (activity.countdownView != null) {
			activity.countdownView.setText(String.valueOf(activity.maxLength - s.length()));
		}
	}
}
