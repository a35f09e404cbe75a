package com.mirilia.activity;

import com.mirilia.common.addressbook.model.ChatMessage;
import com.mirilia.common.addressbook.model.ChatRoomCommand;
import com.mirilia.message.adapter.MessageDisplayListener;

/**
 * Sends a failed message again: it shows as sending, with a new timeout.
 */
class ChatRoomDisplayListener implements MessageDisplayListener {
	private final ChatRoomActivity activity;

	ChatRoomDisplayListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResend(ChatMessage message) {
		if (activity.getNetworkStatus() != 0) {
			activity.resultHandler.sendEmptyMessage(2);
			return;
		}
		message.setTimer(activity.startTimeoutTimer(message.getMessageId()));
		activity.updateDisplayMessage(message.getMessageId(), 0);
		activity.roomManager.post(ChatRoomCommand.sendMessage(message));
	}
}
