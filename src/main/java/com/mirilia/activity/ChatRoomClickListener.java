package com.mirilia.activity;

import android.view.View;

import com.mirilia.R;

/**
 * The expression panel's buttons: the faces and pictures tabs, and on the pictures tab taking a
 * photo or picking one from the album (the panel closes first).
 */
class ChatRoomClickListener implements View.OnClickListener {
	private final ChatRoomActivity activity;

	ChatRoomClickListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chatroom_tab_faces) {
			activity.tabController.select(activity.emojiTab);
		} else if (id == R.id.chatroom_tab_pictures) {
			activity.tabController.select(activity.imageTab);
		} else if (id == R.id.chatroom_take_photo) {
			activity.expressionPopup.dismiss();
			activity.openCamera();
		} else if (id == R.id.chatroom_pick_photo) {
			activity.expressionPopup.dismiss();
			activity.openGallery();
		}
	}
}
