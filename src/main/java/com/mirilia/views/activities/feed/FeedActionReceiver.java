/*
 * Listens for a feed-deleted broadcast on behalf of a TopicsLVActivity, removes the matching feed
 * from its feeds list and posts message 98 to uiHandler with a position in obj.
 */
package com.mirilia.views.activities.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.mirilia.model.feed.FeedItem;

import java.util.Iterator;

class FeedActionReceiver extends BroadcastReceiver {
	final TopicsLVActivity activity;

	FeedActionReceiver(TopicsLVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = null;
		String action = intent.getAction();
		if (action.equalsIgnoreCase("android.intent.filter.delete.feed")) {
			long deleteFeedId = intent.getLongExtra("deleteFeedId",
					-1);
			// A missing extra gives -1, and nothing is removed or posted.
			if (-1 != deleteFeedId) {
				int i = 0;
				FeedItem deleteFeed = null;
				Iterator<FeedItem> itr = activity.feeds.iterator();
				while (itr.hasNext()) {
					FeedItem feed = itr.next();
					// i grows before the match test, so it ends as the one-based position of the
					// match; without a match it equals the list size. Example: a match at index 2
					// gives 3.
					++i;
					if (feed.getFeedId() == deleteFeedId) {
						deleteFeed = feed;
						break;
					}
				}
				activity.feeds.remove(deleteFeed);
				msg = new Message();
				msg.what = 98;
				msg.obj = i;// position
				activity.uiHandler.sendMessage(msg);
			}
		}
	}
}
