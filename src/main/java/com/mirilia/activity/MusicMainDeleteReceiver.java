package com.mirilia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirilia.model.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a deleted feed ("deleteFeedId") out of MusicMainPageActivity's list.
 */
public class MusicMainDeleteReceiver extends BroadcastReceiver {
	private final MusicMainPageActivity activity;

	public MusicMainDeleteReceiver(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long feedId = intent.getLongExtra("deleteFeedId", -1);
		if (feedId == -1 || activity.adapter == null || activity.adapter.getFeeds() == null) {
			return;
		}
		List<FeedItem> feeds = new ArrayList<FeedItem>(activity.adapter.getFeeds());
		for (int i = feeds.size() - 1; i >= 0; i--) {
			if (feeds.get(i).getFeedId() == feedId) {
				feeds.remove(i);
			}
		}
		activity.adapter.setFeeds(feeds);
		activity.refreshHandler.sendEmptyMessage(0);
	}
}
