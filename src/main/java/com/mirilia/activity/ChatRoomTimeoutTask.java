package com.mirilia.activity;

import com.mirilia.common.addressbook.model.ChatMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * An own message whose echo has not come back from the room in time: it is marked failed (-1).
 * Runs under the screen's lock, as the echo does, so only one of them settles the message.
 */
class ChatRoomTimeoutTask extends TimerTask {
	private final ChatRoomActivity activity;
	private final Timer timer;
	private final String messageId;

	ChatRoomTimeoutTask(ChatRoomActivity activity, Timer timer, String messageId) {
		this.activity = activity;
		this.timer = timer;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		synchronized (activity) {
			timer.cancel();
			for (Object o : activity.session.getChatRoomMessages()) {
				ChatMessage message = (ChatMessage) o;
				if (messageId.equals(message.getMessageId()) && message.getTimer() == timer) {
					message.setTimer(null);
					activity.updateDisplayMessage(messageId, -1);
					return;
				}
			}
		}
	}
}
