package com.mirilia.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.mirilia.R;

/**
 * The expression panel closed: the placeholder goes and the face button shows again.
 */
class ChatRoomDismissListener implements PopupWindow.OnDismissListener {
	private final ChatRoomActivity activity;

	ChatRoomDismissListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.keyboardPlaceholder.setVisibility(View.GONE);
		activity.emojiToggle.setImageResource(R.drawable.emotion_tab_disable);
	}
}
