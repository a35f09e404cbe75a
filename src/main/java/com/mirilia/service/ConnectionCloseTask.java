/*
 * Timer task that stops MessageService once the shared static lastActivityTime is ten or more
 * minutes old. MessageService schedules it once a minute and refreshes that time whenever it
 * handles an outgoing message.
 */
package com.mirilia.service;

import android.content.Intent;

import com.mirilia.utils.log.AppLog;

import java.util.TimerTask;

class ConnectionCloseTask extends TimerTask {
	final MessageService service;

	ConnectionCloseTask(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		AppLog.debug("free","ConnectionCloseTask    " + MessageService.lastActivityTime);
		// Integer division floors the elapsed minutes: 9 min 59 s idle gives 9, so the service is
		// not stopped until a run sees 10.
		AppLog.debug("free", "ConnectionCloseTask    "+((System.currentTimeMillis() - MessageService.lastActivityTime) / (1000 * 60)));
		// stop the service after 10 idle minutes
		if (((System.currentTimeMillis() - MessageService.lastActivityTime) / (1000 * 60)) >= 10) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(service.app,MessageService.class);
			service.app.stopService(intent);
			AppLog.debug("free", "ConnectionCloseTask  stopService   "+MessageService.lastActivityTime);
		}
	}
}
