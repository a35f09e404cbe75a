package com.mirilia.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mirilia.common.addressbook.model.ChatMessage;

/**
 * The chat room's list on the main thread: 200 an own message was added, 201 a message's state
 * changed (its row is redrawn), 500 the room's new messages were merged into the list.
 */
class ChatRoomUiHandler extends Handler {
	private final ChatRoomActivity activity;

	ChatRoomUiHandler(ChatRoomActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			activity.messageAdapter.notifyDataSetChanged();
			activity.messageListView.setSelection(activity.messageAdapter.getCount() - 1);
			break;
		case 201:
			activity.refreshMessageView((ChatMessage) msg.obj);
			break;
		case 500:
			activity.refreshMessageList();
			if (!activity.isVisible) {
				activity.unreadCount++;
				activity.session.setChatRoomUnreadCount(activity.unreadCount);
			}
			break;
		default:
			break;
		}
	}
}
