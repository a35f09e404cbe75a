package com.mirilia.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows after each edit of the movie share text how many characters are left: "+40" while the text
 * fits maxLength, "-10" in red once it is 10 over. The text itself is never cut.
 */
class MovieShareTextWatcher implements TextWatcher {

	final MovieShareActivity activity;

	MovieShareTextWatcher(MovieShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int left = activity.maxLength - s.toString().length();
		activity.wordCountView.setText(left < 0 ? String.valueOf(left) : "+" + left);
		activity.wordCountView.setTextColor(left < 0 ? Color.RED : Color.GRAY);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
