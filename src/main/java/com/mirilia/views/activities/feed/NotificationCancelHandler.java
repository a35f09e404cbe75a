/*
 * Takes the NoticeRecord fetched by a DataFetchThread and cancels notification 10000012 only when
 * that record belongs to the feed id given at construction. A null record does nothing.
 */
package com.mirilia.views.activities.feed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirilia.provider.NoticeRecord;

class NotificationCancelHandler extends Handler {

    final FriendsFeedActivity activity;
    /**
     * Feed whose banner click started the fetch.
     */
    private long feedId;
    public NotificationCancelHandler(FriendsFeedActivity f, long feedId) {
        activity = f;
        this.feedId = feedId;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        NoticeRecord record = ((NoticeRecord) msg.obj);
        if (record != null && feedId == record.getFeedId()) {

            ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10000012);
        }
    }
}
