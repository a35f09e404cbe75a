package com.mirilia.common.addressbook;

import android.view.View;

/** The search button beside the box: the keyboard closes and the list shows the filter's result. */
class SearchButtonListener implements View.OnClickListener {
	final FriendsActivity activity;

	SearchButtonListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		String text = activity.searchEdit.getText().toString();
		if (text.trim().length() == 0) {
			return;
		}
		activity.searchText = text;
		activity.searchActive = true;
		activity.filterFriends(text);
		activity.refreshHandler.sendEmptyMessage(1);
	}
}
