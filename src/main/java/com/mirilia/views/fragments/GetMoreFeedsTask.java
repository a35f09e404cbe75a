/*
 * Runs loadFeedPage off the UI thread and makes every change to the list and cursor in
 * onPostExecute. The reply code is 99 when items arrived, 101 when the page was empty but has a
 * next cursor, and 102 when both are empty.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPageResult;
import com.mirilia.service.common.utils.StringUtils;
import com.mirilia.utils.AppUtils;

import java.util.List;

/**
 * Appends the page at feedCursor to feeds and reports to feedHandler.
 */
public class GetMoreFeedsTask extends AsyncTask<Void, Integer, FeedPageResult> {
	final ContactInfoFragment page;
	/**
	 * Set only in fetchMoreFeeds, and holds the last index before the append.
	 */
	int lastIndex = 0;

	public GetMoreFeedsTask(ContactInfoFragment contactInfoFragment) {
		this.page = contactInfoFragment;
	}

	protected FeedPageResult fetchMoreFeeds(Void... params) {
		// feeds must be non-null. obj = lastIndex + 1 is the first new position: 15 items
		// gives 15.
		lastIndex = page.feeds.size() - 1;
		return page.loadFeedPage(page.feedCursor, true);
	}

	protected void onMoreFeedsFetched(FeedPageResult pageResult) {
		Message msg = new Message();
		List<FeedItem> items = pageResult.getFeedItems();
		if (!AppUtils.isCollectionEmpty(items)) {
			page.feeds.addAll(items);
			// When items are present, the returned cursor is taken as it is, even if empty. On an
			// empty page the cursor moves only when a next cursor exists.
			page.feedCursor = pageResult.getNextCursor();
			msg.what = 99;
		} else if (!StringUtils.isEmpty(pageResult.getNextCursor())) {
			page.feedCursor = pageResult.getNextCursor();
			msg.what = 101;
		} else {
			msg.what = 102;
		}
		msg.obj = lastIndex + 1;
		Log.i("handler", "GetMoreDataTask");
		page.feedHandler.sendMessage(msg);
	}

	@Override
	protected FeedPageResult doInBackground(Void... params) {
		return fetchMoreFeeds(params);
	}

	@Override
	protected void onPostExecute(FeedPageResult result) {
		onMoreFeedsFetched(result);
	}
}
