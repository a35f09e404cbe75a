/*
 * Fetches the next page of nearby feeds for a HotMomentsFragment in the background and appends it
 * on the main thread. loadMoreFeeds records a cursor and the current list size, then sets a result
 * code. handleMoreResult reads that code, updates the list when new items arrived and posts a
 * message to feedHandler.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

import java.util.List;

public class LoadMoreTask extends AsyncTask<Void, Void, List<FeedItem>> {
    private int previousFeedCount = 0;
    private int resultCode = -1;
    final HotMomentsFragment fragment;

    public LoadMoreTask(HotMomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<FeedItem> doInBackground(Void... params) {
        return loadMoreFeeds(params);
    }

    protected List<FeedItem> loadMoreFeeds(Void... arg0) {
        if (fragment.isLoading) {
            resultCode = 2;
            return null;
        }
        List<FeedItem> list = null;
        fragment.isLoading = true;
        // remember the id of the last feed that is not of view type 2
        for (int i = (fragment.feedItems.size() - 1); i > -1; --i) {
            if (2 != fragment.feedItems.get(i).getViewType()) {
                fragment.cursorId = fragment.feedItems.get(i).getFeedId();
                break;
            }
        }
        previousFeedCount = fragment.feedItems.size();
        try {

            list = fragment.fetchNearbyFeeds();
            AppLog.info("feedlist", "getNearbyMoreFeed tempList=" + list.size());
            resultCode = 99;
        } catch (Exception e) {
            resultCode = 102;
        }
        return list;
    }

    protected void handleMoreResult(List<FeedItem> result) {
        fragment.isLoading = false;
        Message msg = new Message();
        switch (resultCode) {
            case 99:
                // A successful fetch with no items, or with no next cursor, is reported as 101 and
                // appends nothing.
                if (AppUtils.isCollectionEmpty(result)
                        || StringUtils
                        .isEmpty(fragment.nextCursor)) {
                    msg.what = 101;
                } else {
                    fragment.addNewFeeds(fragment.feedItems, result);
                    fragment.attachContacts(fragment.feedItems);
                    msg.what = 99;
                }
                break;
            case 102:
                msg.what = 102;
                break;
            case 2:
                msg.what = 2;
                break;
            default:
                break;
        }
        // The message carries the old size plus one whatever the code, so 20 items before loading
        // sends 21.
        msg.obj = previousFeedCount + 1;
        fragment.feedHandler.sendMessage(msg);
    }

    @Override
    protected void onPostExecute(List<FeedItem> result) {
        handleMoreResult(result);
    }
}
