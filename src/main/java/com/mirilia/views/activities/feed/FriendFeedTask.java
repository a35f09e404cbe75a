/*
 * Fetches the first page of feeds for SelfFeedActivity in the background, then on the UI thread
 * updates the activity's feeds and paging cursor before signalling messageHandler. Message 97
 * means new data or a further cursor, and 100 means nothing to show and no further page. No
 * message is sent when the newest fetched feed id matches the one already shown.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPageResult;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class FriendFeedTask extends AsyncTask<Void, Void, FeedPageResult> {
    final SelfFeedActivity activity;

    FriendFeedTask(SelfFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected synchronized FeedPageResult doInBackground(Void... params) {
        return activity.fetchFeeds("", false);
    }

    @Override
    protected void onPostExecute(FeedPageResult result) {
        super.onPostExecute(result);
        List<FeedItem> feedItems = result.getFeedItems();
        // nothing to update when the newest feed is unchanged
        if(!AppUtils.isCollectionEmpty(activity.feeds) && !AppUtils.isCollectionEmpty(feedItems)){
            if (feedItems.get(0).getFeedId() == activity.feeds.get(0).getFeedId()) {
                return;
            }
        }

        Message message = new Message();
        // With an empty page but a non-empty cursor, the old feeds are kept and only the cursor
        // moves on, still reported as 97.
        if (!AppUtils.isCollectionEmpty(feedItems)) {
            activity.pendingKeyword = result.getNextCursor();
            activity.feeds = (ArrayList<FeedItem>) feedItems;
            message.what = 97;
        } else {
            if (StringUtils.isEmpty(result.getNextCursor())) {
                message.what = 100;
            } else {
                activity.pendingKeyword = result.getNextCursor();
                message.what = 97;
            }
        }
        Log.i("handler", "GetFriendFeedTask");
        activity.messageHandler.sendMessage(message);
    }
}
