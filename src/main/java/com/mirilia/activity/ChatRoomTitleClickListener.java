package com.mirilia.activity;

import android.view.View;

/**
 * The title goes back.
 */
class ChatRoomTitleClickListener implements View.OnClickListener {
	private final ChatRoomActivity activity;

	ChatRoomTitleClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithTransition();
	}
}
