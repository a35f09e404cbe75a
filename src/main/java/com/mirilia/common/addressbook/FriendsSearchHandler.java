package com.mirilia.common.addressbook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * what 1: a search is under way (or shown again on resume): the hint over the search box gives way
 * to the search text.
 */
class FriendsSearchHandler extends Handler {
	final FriendsActivity activity;

	FriendsSearchHandler(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && activity.hintView != null) {
			activity.hintView.setVisibility(View.GONE);
		}
	}
}
