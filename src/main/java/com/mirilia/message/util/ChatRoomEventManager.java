package com.mirilia.message.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat room's hub: the room service registers to run the commands posted here, the room
 * screens add themselves to get the service's responses. Whatever is posted reaches both; each
 * side takes only its own kind.
 */
public class ChatRoomEventManager {

	private static ChatRoomEventManager instance;

	private ChatRoomEventListener handler;
	private final CopyOnWriteArrayList<RoomMessageListener> listeners = new CopyOnWriteArrayList<RoomMessageListener>();

	public static synchronized ChatRoomEventManager getInstance() {
		if (instance == null) {
			instance = new ChatRoomEventManager();
		}
		return instance;
	}

	public synchronized void register(ChatRoomEventListener listener) {
		handler = listener;
	}

	/** The registered service lets go; commands posted from now on are not run. */
	public synchronized void release() {
		handler = null;
	}

	public void addListener(RoomMessageListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(RoomMessageListener listener) {
		listeners.remove(listener);
	}

	public void post(Object msg) {
		ChatRoomEventListener h;
		synchronized (this) {
			h = handler;
		}
		if (h != null) {
			h.onEvent(msg);
		}
		for (RoomMessageListener listener : listeners) {
			listener.onRoomMessage(msg);
		}
	}
}
