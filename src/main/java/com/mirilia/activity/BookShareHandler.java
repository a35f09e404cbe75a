package com.mirilia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirilia.utils.AppUtils;

/**
 * Messages of the book share screen and its tasks. Message 7 carries a notification id in obj: it
 * cancels that notification, and for the "sent" id asks the moment lists to refresh. Message 1
 * draws the rating LoadTask found (arg1).
 */
class BookShareHandler extends Handler {

	final BookShareActivity activity;

	BookShareHandler(BookShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			AppUtils.bindBookRating(activity.imageViews, msg.arg1, false, activity);
			break;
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
