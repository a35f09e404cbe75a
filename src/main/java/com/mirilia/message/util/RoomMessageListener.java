package com.mirilia.message.util;

/**
 * A screen that shows the chat room: gets each ChatRoomResponse the room service posts.
 */
public interface RoomMessageListener {
	void onRoomMessage(Object msg);

	void onRoomStatusChanged(int status, int count, int extra);
}
