package com.mirilia.common.addressbook;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filters the friends as the search text changes: some text shows the friends whose names hold it
 * (refresh what 1); no text shows the whole list again (what 4) and brings the hint back.
 */
class SearchTextWatcher implements TextWatcher {
	final FriendsActivity activity;

	SearchTextWatcher(FriendsActivity activity) {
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
		activity.searchText = s.toString();
		Message message = activity.refreshHandler.obtainMessage();
		if (activity.searchText.trim().length() == 0) {
			activity.searchActive = false;
			activity.hintView.setVisibility(View.VISIBLE);
			message.what = 4;
		} else {
			activity.searchActive = true;
			activity.searchHandler.sendEmptyMessage(1);
			activity.filterFriends(activity.searchText);
			message.what = 1;
		}
		activity.refreshHandler.sendMessage(message);
	}
}
