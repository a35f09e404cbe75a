package com.mirilia.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Progress of a chat room upload (HttpHelper sends 5 with the bytes sent so far).
 */
class ChatRoomActionHandler extends Handler {
	private final ChatRoomActivity activity;

	ChatRoomActionHandler(ChatRoomActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 5 && msg.obj instanceof Integer) {
			activity.pendingCount = (Integer) msg.obj;
		}
	}
}
