/*
 * Loads a page of the feed for a HotMomentsFragment on a background thread and reports the outcome
 * to the fragment's feedHandler. loadFeeds returns 0 for success, 1 for failure and 2 when the
 * fragment's isLoading flag is already set, and handleResult turns that code into a handler
 * message on the main thread. LoadMoreTask checks and sets the same isLoading flag before
 * fetching. The fragment's firstLoad flag decides whether a cached JSON string is offered to
 * loadFeedList.
 */
package com.mirilia.views.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.concurrent.CopyOnWriteArrayList;

class FeedLoadTask extends AsyncTask<Void, Void, Integer> {
    private int reportStats;
    private int page;
    final HotMomentsFragment fragment;

    public FeedLoadTask(HotMomentsFragment fragment, int page, int reportStats) {
        this.fragment = fragment;
        // Location updates are started when the task is constructed, on the calling thread, before
        // any loading runs.
        AppApplication.getInstance(fragment.activity).startLocation();
        this.page = page;
        this.reportStats = reportStats;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return loadFeeds(params);
    }

    protected synchronized Integer loadFeeds(Void... arg0) {
        // Recorded before the busy check, so even a skipped load updates lastRefreshTime; the
        // stats block below measures elapsed time from it.
        fragment.lastRefreshTime = System.currentTimeMillis();
        AppApplication.FEED_LIST_REFRESH_FLAG = 0;
        if (fragment.isLoading) {
            return 2;
        }
        fragment.isLoading = true;
        try {
            AppLog.info("GetDataTask", "do start ");
            if (fragment.firstLoad) {
                // The flag is cleared before reading, so the cache is tried at most once. Later
                // loads pass "" to loadFeedList.
                fragment.firstLoad = false;
                SharedPreferences preferences = fragment.activity.getSharedPreferences(
                        "HotNearby", Context.MODE_PRIVATE);
                // The cache in the HotNearby preferences is keyed by the user id as a string; when
                // nothing is stored, the default is an empty string.
                String jsonString = preferences.getString(fragment.userId + "", "");
                AppLog.verbose("json",
                        "json >> " + jsonString);
                if (!TextUtil.isEmpty(jsonString)) {
                    fragment.loadFeedList(page, jsonString);
                } else {
                    fragment.loadFeedList(page, "");
                }
            } else {
                fragment.loadFeedList(page, "");
            }
            fragment.attachContacts(fragment.feedItems);
            AppLog.info("GetDataTask", "do over ");
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("GetDataTask", "Exception ");
            // After a failure, an empty list is replaced with a new CopyOnWriteArrayList so
            // handleResult has a list to add the welcome item to.
            if (AppUtils.isCollectionEmpty(fragment.feedItems)) {
                fragment.feedItems = new CopyOnWriteArrayList<FeedItem>();
            }
            return 1;
        } finally {
            // Runs on both the success path and the early return of 1, so a failed load never
            // leaves isLoading set.
            fragment.isLoading = false;
        }
        // Only tasks created with reportStats 1 save a timing record with action id 81; a start
        // 1500 ms before endTime gives a total time of 1500.
        if (reportStats == 1) {
            long endTime = System.currentTimeMillis();
            LoadRecord statsRecord = new LoadRecord();
            statsRecord.setActId(81);
            statsRecord.setUid(fragment.userId);
            statsRecord.setTotalTime(endTime - fragment.lastRefreshTime);
            statsRecord.setStartTime(fragment.lastRefreshTime);
            statsRecord.setEndTime(endTime);
            statsRecord.setNum(1);
            StatCollector.saveRecordAsync(fragment.activity, statsRecord);
        }
        return 0;


    }

    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        AppLog.info("GetDataTask", "result " + result);
        Message message = new Message();
        // Codes map to handler messages: 0 gives 97, 1 gives 95 when the list is empty and 100
        // otherwise, and 2 is passed on as 2.
        switch (result) {
            case 0:
                AppLog.info("GetDataTask", "GET_FEED_IS_SUCCESS ");
                boolean isEmptyCollection = AppUtils.isCollectionEmpty(fragment.feedItems);
                if (isEmptyCollection) {
                    AppLog.info("GetDataTask", "isEmptyCollection ");
                    // An empty successful load gets a welcome item so the list has something to
                    // show; the message is 97 in both branches.
                    fragment.addWelcomeItem(fragment.feedItems);
                    message.what = 97;
                } else {
                    AppLog.info("GetDataTask", "no isEmptyCollection ");
                    message.what = 97;
                }
                break;
            case 1:
                // loadFailed is set for any failed load, whether or not earlier items are still in
                // the list.
                fragment.loadFailed = true;
                boolean isEmpty = AppUtils.isCollectionEmpty(fragment.feedItems);
                if (isEmpty) {
                    AppLog.info("GetDataTask", "GET_FEED_IS_FAILED ");
                    fragment.addWelcomeItem(fragment.feedItems);
                    message.what = 95;
                } else {
                    message.what = 100;
                }
                break;
            case 2:
                message.what = 2;
                break;

        }
        fragment.feedHandler.sendMessage(message);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
}
