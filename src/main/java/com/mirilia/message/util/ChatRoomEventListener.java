package com.mirilia.message.util;

/**
 * Runs what is posted to ChatRoomEventManager (ChatRoomMessageService takes the ChatRoomCommands).
 */
public interface ChatRoomEventListener {
	void onEvent(Object msg);
}
