package com.mirilia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Messages of the music share screen and its tasks. Message 7 carries a notification id in obj: it
 * cancels that notification, and for the "sent" id asks the moment lists to refresh.
 */
class MessageHandler extends Handler {

	final PublishShareMusicActivity activity;

	MessageHandler(PublishShareMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 7:
			int id = (Integer) msg.obj;
			activity.notificationManager.cancel(id);
			if (id == ShareFeedTask.NOTIFY_DONE) {
				activity.sendBroadcast(new Intent("android.intent.action.refreshFeedList"));
			}
			break;
		default:
			break;
		}
	}
}
