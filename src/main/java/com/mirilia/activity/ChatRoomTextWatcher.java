package com.mirilia.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing switches the input bar between send and record; removing the "@name: " of a quote drops
 * the quote.
 */
class ChatRoomTextWatcher implements TextWatcher {
	private final ChatRoomActivity activity;

	ChatRoomTextWatcher(ChatRoomActivity activity) {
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
		activity.showInputBar();
		if (activity.quoteId > 0 && !s.toString().contains(activity.quotePrefix)) {
			activity.resetQuote();
		}
	}
}
