/*
 * Turns message codes into NotificationService.sendNotification calls. Codes that carry a
 * NoticeRecord pass it with count 1, and codes that carry an Integer pass its value as the count
 * with a null record. Codes without a case, such as 2, 11 or 15, are ignored.
 */
package com.mirilia.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirilia.provider.NoticeRecord;

class NotificationHandler extends Handler {
	final NotificationService service;

	NotificationHandler(NotificationService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Each case passes its own code first and a fixed third argument, and no two cases
			// share that value. Codes 0, 1, 3, 4, 5, 7 and 8 use 1000000 plus the code, while 6,
			// 9, 10 and 23 do not.
			case 0: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(0, 1, 1000000, record, "");
				break;
			}
			case 1: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(1, 1, 1000001, record, "");
				break;
			}
			case 3: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(3, 1, 1000003, record, "");
				break;
			}
			case 4: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(4, 1, 1000004, record, "");
				break;
			}
			case 5: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(5, 1, 1000005, record, "");
				break;
			}
			case 6: {
				// Here msg.obj must be an Integer: null fails on intValue and any other type fails
				// the cast.
				Integer count = (Integer) msg.obj;
				service.sendNotification(6, count.intValue(), 1000009, null, "");
				break;
			}
			case 7: {
				Integer count = (Integer) msg.obj;
				service.sendNotification(7, count.intValue(), 1000007, null, "");
				break;
			}
			case 8: {
				Integer count = (Integer) msg.obj;
				service.sendNotification(8, count.intValue(), 1000008, null, "");
				break;
			}
			case 9: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(9, 1, 1000002, record, "");
				break;
			}
			case 10: {
				Integer count = (Integer) msg.obj;
				service.sendNotification(10, count.intValue(), 10000011, null, "");
				break;
			}
			case 12: {
				NoticeRecord feedMsg = (NoticeRecord) msg.obj;
				// Codes 12 and 13 broadcast the hasnewfeed intent before the notification is
				// posted.
				service.sendBroadcast(new Intent("com.mirilia.notification.hasnewfeed"));
				service.sendNotification(12, 1, 10, feedMsg, "");
				break;
			}
			case 13: {
				Integer notesCount = (Integer) msg.obj;
				service.sendBroadcast(new Intent("com.mirilia.notification.hasnewfeed"));
				service.sendNotification(13, notesCount.intValue(), 11, null, "");
				break;
			}
			case 14: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(14, 1, 12, record, "");
				break;
			}
			case 16: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(16, 1, 14, record, "");
				break;
			}
			case 17: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(17, 1, 18, record, "");
				break;
			}
			case 18: {
				Integer count = (Integer) msg.obj;
				service.sendNotification(18, count.intValue(), 19, null, "");
				break;
			}
			case 23: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(23, 1, 10000013, record, "");
				break;
			}
			// Codes 26 to 28 also use their own code as the third argument.
			case 26: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(26, 1, 26, record, "");
				break;
			}
			case 27: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(27, 1, 27, record, "");
				break;
			}
			case 28: {
				NoticeRecord record = (NoticeRecord) msg.obj;
				service.sendNotification(28, 1, 28, record, "");
				break;
			}
			default:
				break;
		}
	}
}
