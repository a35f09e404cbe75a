package com.mirilia.activity;

import android.view.Gravity;
import android.view.View;

import com.mirilia.R;

/**
 * The face button opens the expression panel in place of the keyboard (the placeholder keeps the
 * input above it); tapped again it goes back to the keyboard.
 */
class ChatRoomEmojiClickListener implements View.OnClickListener {
	private final ChatRoomActivity activity;

	ChatRoomEmojiClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.expressionPopup.isShowing()) {
			activity.expressionPopup.dismiss();
			activity.showKeyboard();
		} else {
			activity.hideKeyboard();
			activity.keyboardPlaceholder.setVisibility(View.VISIBLE);
			activity.expressionPopup.showAtLocation(activity.rootLayout, Gravity.BOTTOM, 0, 0);
			activity.emojiToggle.setImageResource(R.drawable.edit_msg_ico);
		}
	}
}
