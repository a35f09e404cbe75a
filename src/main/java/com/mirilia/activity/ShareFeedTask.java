package com.mirilia.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.mirilia.common.ShareCallback;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.PoiItem;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;

/**
 * Sends a book, movie or music share as a moment of the signed-in user, the way the moment
 * editor fills its feed: the text, the last known location and the picked place. A share that
 * can't be sent is kept as unsent (with its check code), to be sent again by the notification
 * service. Results: 2000 sent, 1002 not sent.
 */
abstract class ShareFeedTask extends AsyncTask<Void, Void, Integer> {

	static final int NOTIFY_SENDING = 2000000;
	static final int NOTIFY_DONE = 2000001;
	static final int NOTIFY_FAILED = 2000002;

	final Activity activity;
	final Handler handler;
	final FeedItem feed = new FeedItem();
	int checkCode;

	ShareFeedTask(Activity activity, Handler handler, String text, ContactEvent location, PoiItem poi) {
		this.activity = activity;
		this.handler = handler;
		Order2 account = AppUtils.loadAccount(activity);
		feed.setReplyCount(account.getStatus());
		feed.setDateText(account.getOrderId());
		feed.setSourceName(text);
		// A known location goes as "title###url###extra", as the moment editor sends it.
		if (location != null) {
			feed.setTopicName(location.getTitle() + "###" + location.getUrl() + "###" + location.getExtra());
			feed.setAuthorName(location.getDescription());
		}
		if (poi != null) {
			feed.setContentText(poi.getName());
		}
	}

	/** Sends the feed with its item; the server api's answer ("Error", "socketError" or other). */
	abstract String post(FeedItem feed, int checkCode);

	/** Puts the shared item and its type into the unsent record and stores it. */
	abstract void keepUnsent(FeedMessage message);

	@Override
	protected Integer doInBackground(Void... params) {
		checkCode = Math.abs(String.valueOf(System.currentTimeMillis()).hashCode());
		String result = post(feed, checkCode);
		return "socketError".equals(result) || "Error".equals(result) ? 1002 : 2000;
	}

	@Override
	protected void onPostExecute(Integer result) {
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_SENDING);
		if (result != 2000) {
			FeedMessage message = new FeedMessage();
			message.setFeed(feed);
			message.setCheckCode(checkCode);
			keepUnsent(message);
			((ShareCallback) activity).enableSubmit();
		}
		// The final status reaches the screen's handler 2 s later as message 7.
		handler.sendMessageDelayed(handler.obtainMessage(7, result == 2000 ? NOTIFY_DONE : NOTIFY_FAILED), 2000);
	}
}
