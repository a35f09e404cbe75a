package com.mirilia.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirilia.common.addressbook.model.ChatRoomCommand;

/**
 * The user signs out ("android.intent.action.outroom"): leaves the room (OUTROOM); the answer
 * stops the service.
 */
class OutRoomReceiver extends BroadcastReceiver {
	private final ChatRoomMessageService service;

	OutRoomReceiver(ChatRoomMessageService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new AddressBookTask(service, new ChatRoomCommand("OUTROOM"))).start();
	}
}
