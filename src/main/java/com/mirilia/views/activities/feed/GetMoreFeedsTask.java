/*
 * Loads the next page of feeds for a SelfFeedActivity, using its pendingKeyword as the cursor.
 * Results are appended to feeds, the cursor advances, and messageHandler is told the outcome: 99
 * when items arrived, 101 with no items but a next cursor, 102 with neither. The message's obj is
 * the index where appended items begin.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPageResult;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;

import java.util.List;

public class GetMoreFeedsTask extends AsyncTask {
	final SelfFeedActivity activity;
	int lastIndex = 0;

	public GetMoreFeedsTask(SelfFeedActivity activity) {
		super();
		this.activity = activity;
	}

	protected FeedPageResult loadInBackground(Void... arg0) {
		FeedPageResult result = null;
		// Taken before the fetch, so lastIndex + 1 is the old size. Example: 20 feeds give
		// lastIndex 19 and obj 20.
		lastIndex = activity.feeds.size() - 1;

		result = activity.fetchFeeds(activity.pendingKeyword, true);
		return result;
	}

	protected void onLoaded(FeedPageResult result) {
		Message m = new Message();
		List<FeedItem> newFeeds = result.getFeedItems();
		if (!AppUtils.isCollectionEmpty(newFeeds)) {
			activity.feeds.addAll(newFeeds);
			activity.pendingKeyword = result.getNextCursor();
			m.what = 99;
		} else {
			// 加载更多无数据时仍传递下一页关键字
			if (!StringUtils.isEmpty(result.getNextCursor())) {
				activity.pendingKeyword = result.getNextCursor();
				m.what = 101;
			} else
				m.what = 102;
		}
		m.obj = lastIndex + 1;

		Log.i("handler", "GetMoreDataTask");
		activity.messageHandler.sendMessage(m);
	}

	/*
	 * Overriden methods of superclass
	 */

	@Override
	protected Object doInBackground(Object[] params) {
		return this.loadInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onLoaded((FeedPageResult) result);
	}
}
