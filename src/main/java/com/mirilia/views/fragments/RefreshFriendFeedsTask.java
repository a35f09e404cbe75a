/*
 * Runs loadFeedPage off the UI thread and applies the result in onPostExecute, replacing the
 * fragment's feeds and cursor. feedStartTime is stamped as the fetch begins.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPageResult;
import com.mirilia.service.common.utils.StringUtils;
import com.mirilia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads the first friend-feed page from an empty cursor and posts 97 or 100 to feedHandler.
 */
class RefreshFriendFeedsTask extends AsyncTask<Void, Integer, FeedPageResult> {
	final ContactInfoFragment page;

	RefreshFriendFeedsTask(ContactInfoFragment contactInfoFragment) {
		this.page = contactInfoFragment;
	}

	protected synchronized FeedPageResult fetchFriendFeeds(Void... params) {
		page.feedStartTime = System.currentTimeMillis();
		return page.loadFeedPage("", false);
	}

	protected void onFriendFeedsFetched(FeedPageResult pageResult) {
		super.onPostExecute(pageResult);
		Message msg = new Message();
		List<FeedItem> items = pageResult.getFeedItems();
		// If the first fetched feed has the same id as the first current one, the list is treated
		// as unchanged. The method then returns without updating the cursor or sending any
		// message.
		if (!AppUtils.isCollectionEmpty(page.feeds)
				&& !AppUtils.isCollectionEmpty(items)
				&& (items.get(0).getFeedId() == page.feeds
						.get(0).getFeedId()))
			return;
		if (!AppUtils.isCollectionEmpty(items)) {
			page.feedCursor = pageResult.getNextCursor();
			// The list is replaced, not merged, so any pages GetMoreFeedsTask appended earlier are
			// dropped.
			page.feeds = (ArrayList<FeedItem>) items;
			msg.what = 97;
		} else if (!StringUtils.isEmpty(pageResult.getNextCursor())) {
			// An empty page with a next cursor still reports 97, but only the cursor changes and
			// feeds is left as it was.
			page.feedCursor = pageResult.getNextCursor();
			msg.what = 97;
		} else {
			msg.what = 100;
		}
		Log.i("handler", "GetFriendFeedTask");
		page.feedHandler.sendMessage(msg);
	}

	@Override
	protected FeedPageResult doInBackground(Void... params) {
		return fetchFriendFeeds(params);
	}

	@Override
	protected void onPostExecute(FeedPageResult result) {
		onFriendFeedsFetched(result);
	}
}
