/*
 * Removes a deleted feed from the list held by a YelpCommentAcitivity when a delete broadcast
 * arrives, then sends that activity's messageHandler a message with what 98 carrying the item's
 * position. The list is changed before the message is sent, so the handler sees the item already
 * gone.
 */
package com.mirilia.views.activities.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.mirilia.model.feed.FeedItem;

class FeedDeleteReceiver extends BroadcastReceiver {

    final YelpCommentAcitivity activity;

    FeedDeleteReceiver(YelpCommentAcitivity acitivity){
        this.activity=acitivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(
                "android.intent.filter.delete.feed")) {
            // -1 is the default for a missing extra, and in that case the broadcast is ignored.
            long deleteFeedId = intent.getLongExtra("deleteFeedId", -1);
            if (-1 != deleteFeedId) {
                // counts the matching item too, so i is its 1-based position
                int i = 0;
                FeedItem deleteFeedItem = null;
                for (FeedItem feedItem : activity.feeds) {
                    i++;
                    if (feedItem.getFeedId() == deleteFeedId) {
                        deleteFeedItem = feedItem;
                        break;
                    }
                }
                activity.feeds.remove(deleteFeedItem);

                Message message = new Message();
                message.what = 98;
                // If the target is the third item, i stops at 3.
                message.obj = i;
                activity.messageHandler.sendMessage(message);
            }
        }
    }
}
