package com.mirilia.common.service;

import com.mirilia.common.addressbook.model.ChatRoomCommand;

import java.util.TimerTask;

/**
 * Asks the room for its new messages (GETMSG) on each tick while the user is in the room; a tick
 * that comes while the last one still waits for its answer is skipped.
 */
class PollTask extends TimerTask {
	private final ChatRoomMessageService service;

	PollTask(ChatRoomMessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.leaving) {
			cancel();
			return;
		}
		if (service.running) {
			return;
		}
		service.running = true;
		try {
			new AddressBookTask(service, new ChatRoomCommand("GETMSG")).run();
		} finally {
			service.running = false;
		}
	}
}
