package com.mirilia.common.service;

import com.mirilia.common.addressbook.model.ChatRoomCommand;

/**
 * Enters the room (INROOM) when the service starts, and asks again every RETRY_MILLIS until the
 * room takes the user in or the service goes away.
 */
class PollingThread extends Thread {
	static final long RETRY_MILLIS = 5000L;

	private final ChatRoomMessageService service;

	PollingThread(ChatRoomMessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (!service.inRoom && !service.leaving && !isInterrupted()) {
			new AddressBookTask(service, new ChatRoomCommand("INROOM")).run();
			try {
				Thread.sleep(RETRY_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
