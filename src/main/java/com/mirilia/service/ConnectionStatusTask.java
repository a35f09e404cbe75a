/*
 * Timer task that MessageService runs every 40 seconds to send the logged-in contact's uid over
 * the connection again. It sends only while the connection exists but isReplied() is false, the
 * computed idle value is at least 10 and the network is connected; the returned status is only
 * logged.
 */
package com.mirilia.service;

import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;

import java.util.TimerTask;

class ConnectionStatusTask extends TimerTask {
	final MessageService service;

	ConnectionStatusTask(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		long lastActivityTimeMin = (System.currentTimeMillis() - MessageService.lastActivityTime) / 1000 * 60;
		if (service.connection != null && !service.connection.isReplied() && lastActivityTimeMin >= 10 && HttpHelper.isNetworkConnected(service)) {
			if(service.addressBookDoc != null){

				Contact contact = service.addressBookDoc.getContact();
				if (contact != null) {
					short  status = service.connection.send(contact.getUid());
					AppLog.debug("free", "ConnectionStatusTask    "+status);
				}
			}

		}
	}
}
