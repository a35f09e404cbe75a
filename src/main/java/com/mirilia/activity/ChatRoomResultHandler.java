package com.mirilia.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.mirilia.R;

/**
 * Results of the chat room's uploads: 1 the file could not be sent, 2 there was no network.
 */
class ChatRoomResultHandler extends Handler {
	private final ChatRoomActivity activity;

	ChatRoomResultHandler(ChatRoomActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(activity, R.string.chatroom_upload_failed, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 2) {
			Toast.makeText(activity, R.string.chatroom_no_network, Toast.LENGTH_SHORT).show();
		}
	}
}
