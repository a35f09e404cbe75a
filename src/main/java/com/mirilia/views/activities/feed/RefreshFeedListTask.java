/*
 * Fetches feeds newer than the latest one in the list and reports to welcomeHandler. Unless isBusy
 * is set, the background step records the last feed id whose view type is not 2 and asks
 * getCachedFeeds for feeds after it. onPostExecute clears isBusy, merges and prepares any results,
 * and saves them on a new thread. It then sends a message carrying the old last index.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.AppUtils;

import java.util.List;

public class RefreshFeedListTask extends AsyncTask<Void, Void, List<FeedItem>> {
    private int lastIndex = 0;
    private int resultCode = -1;

    final FeedActivity activity;

    public RefreshFeedListTask(FeedActivity a) {
        activity = a;
    }

    protected List<FeedItem> loadFeeds(Void... voids) {
        List<FeedItem> newFeeds = null;
        if (!activity.isBusy) {
            activity.isBusy = true;

            // Scans from the end for the last item whose view type is not 2. For example, view
            // types [1,2,2] give item 0's id. If every item is type 2, latestFeedId keeps its old
            // value.
            for (int i = activity.feedList.size() - 1; -1 < i; i--) {
                if (2 != activity.feedList.get(i).getViewType()) {
                    activity.latestFeedId = activity.feedList.get(i).getFeedId();
                    break;
                }
            }
            // Captured before the merge, so the message shows where the old list ended. An empty
            // list gives -1.
            lastIndex = activity.feedList.size() - 1;
            try {
                // The id is narrowed to int for getCachedFeeds.
                newFeeds = activity.getCachedFeeds((int) activity.latestFeedId, -1);
                resultCode = 99;

            } catch (Exception e) {
                resultCode = 102;


            }
        } else {
            resultCode = 2;
        }
        return newFeeds;

    }


    protected void handleLoadResult(List<FeedItem> newFeeds) {
        // Cleared on the UI thread for every outcome.
        activity.isBusy = false;
        Message message = new Message();

        switch (resultCode) {

            case 2:
                message.what = 2;
                break;
            case 99:
                // Code 99 with no results is sent as 101.
                if (AppUtils.isCollectionEmpty(newFeeds)) {
                    message.what = 101;
                } else {
                    activity.addNewFeeds(activity.feedList, newFeeds);
                    activity.prepareFeedList(activity.feedList);
                    FeedRefreshThread thread = new FeedRefreshThread(activity);
                    thread.start();
                    message.what = 99;

                }
                break;

            case 102:
                message.what = 102;
                break;
        }

        message.obj = lastIndex;
        activity.welcomeHandler.sendMessage(message);

    }

    @Override
    protected List<FeedItem> doInBackground(Void... params) {
        return loadFeeds(params);
    }

    @Override
    protected void onPostExecute(List<FeedItem> newFeeds) {
        handleLoadResult(newFeeds);


    }
}
