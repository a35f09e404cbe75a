package com.mirilia.activity;

import android.view.View;

/**
 * A tap on the input closes the expression panel and brings up the keyboard.
 */
class ChatRoomInputClickListener implements View.OnClickListener {
	private final ChatRoomActivity activity;

	ChatRoomInputClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.expressionPopup.isShowing()) {
			activity.expressionPopup.dismiss();
		}
		activity.showInputBar();
		activity.showKeyboard();
	}
}
