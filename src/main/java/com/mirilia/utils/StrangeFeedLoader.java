/*
 * Reads the stranger feed cursors stored for one user and collects their ids in order. If there is
 * at least one id, it starts a FeedIdSyncTask with them; with no stored feeds, nothing starts.
 */
package com.mirilia.utils;

import android.content.Context;

import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedCursor;
import com.mirilia.provider.StrangerFeedDBService;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.FeedIdSyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 加载本地陌生人需要的数据
 * @className:  StrangeFeedLoader
 */
public class StrangeFeedLoader {
	private Context context;
	private int userId;

	public StrangeFeedLoader(Context context, int userId) {
		super();
		this.context = context;
		this.userId = userId;
	}

	public void loadStrangeFeeds() {
		List<Long> cursorIdList = new ArrayList<>();
		// The database service is looked up with the application instance obtained from the stored
		// context.
		List<FeedCursor> feedList = StrangerFeedDBService.getInstance(userId,
				AppApplication.getInstance(this.context)).getFeeds();
		AppLog.info("AddStrangeFeedInfObj", "strangeFeedInfoList.size() "
				+ feedList.size());
		if (!AppUtils.isCollectionEmpty(feedList)) {
			for (int i = 0, imax = feedList.size(); i < imax; i++) {
				FeedCursor feedObj = feedList.get(i);
				long cursorId = feedObj.getCursor();
				cursorIdList.add(cursorId);
			}
		}

		if (!AppUtils.isCollectionEmpty(cursorIdList)) {
			FeedIdSyncTask task = new FeedIdSyncTask(this.userId, cursorIdList);
			task.start();
		}
	}
}
