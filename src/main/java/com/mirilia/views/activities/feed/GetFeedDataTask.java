/*
 * Loads the friends feed in the background and reports the outcome to welcomeHandler. The
 * constructor starts location updates. The background step loads the initial feeds on the first
 * run, or updates the given page otherwise, guarded by the activity's isBusy flag. It returns 0
 * for success, 1 for failure and 2 when another load was running. onPostExecute turns that code
 * into a message, first adding the welcome feed to an empty list.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

import java.util.concurrent.CopyOnWriteArrayList;

class GetFeedDataTask extends AsyncTask<Void, Void, Integer> {
    final FeedActivity activity;
    /**
     * Page passed to updateFeeds. FriendsFeedReceiver always asks for page 0.
     */
    private int pageIndex;

    public GetFeedDataTask(final FeedActivity a, int pageIndex) {
        activity = a;
        AppApplication.getInstance(activity).startLocation();
        this.pageIndex = pageIndex;
    }

    /**
     * synchronized locks on this task object only. The activity's isBusy flag is what stops a
     * second task from loading while one runs.
     */
    protected synchronized Integer fetchFeeds(Void... params) {
        activity.playSound = false;
        Integer result = 0;
        if (activity.isBusy) {
            result = 2;
        } else {
            activity.isBusy = true;
            try {
                // The first run clears isFirstRun and loads only if the list is still empty. Later
                // runs update the given page.
                if (activity.isFirstRun) {
                    activity.isFirstRun = false;
                    if (AppUtils.isCollectionEmpty(activity.feedList)) {
                        activity.loadInitialFeeds();
                    }
                } else {
                    activity.updateFeeds(pageIndex);
                }

                // Runs after either branch.
                activity.prepareFeedList(activity.feedList);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLog.info("GetDataTask", "Exception ");
                if (AppUtils.isCollectionEmpty(activity.feedList)) {
                    activity.feedList = new CopyOnWriteArrayList<>();
                }
                result = 1;
            } finally {
                // isBusy is cleared even after a failure, so the next task can run.
                activity.isBusy = false;
            }
        }

        return result;
    }

    protected void handleFetchResult(Integer result) {
        super.onPostExecute(result);
        AppLog.info("GetDataTask", "result " + result);
        final Message message = new Message();
        // Results map to messages: 2 to 2; 0 to 97; 1 to 95 when the list was empty and 100
        // otherwise. Any other value sends what 0.
        switch (result) {
            case 2:
                message.what = 2;
                break;
            case 0:
                AppLog.info("GetDataTask", "GET_FEED_IS_SUCCESS ");

                if (AppUtils.isCollectionEmpty(activity.feedList)) {
                    AppLog.info("GetDataTask", "isEmptyCollection ");
                    //add welcome feed item
                    activity.addWelcomeFeed(activity.feedList);
                    message.what = 97;
                } else {
                    AppLog.info("GetDataTask", "no isEmptyCollection ");
                    message.what = 97;
                }
                break;

            case 1:
                // Set for every failure, whether or not the list was empty.
                activity.hasPendingToast = true;
                if (AppUtils.isCollectionEmpty(activity.feedList)) {
                    AppLog.info("GetDataTask", "GET_FEED_IS_FAILED ");
                    //add welcome feed item
                    activity.addWelcomeFeed(activity.feedList);
                    message.what = 95;
                } else {

                    message.what = 100;
                }
                break;

            default:
                break;
        }
        // Sent for every result.
        activity.welcomeHandler.sendMessage(message);

    }

    @Override
    protected Integer doInBackground(Void... params) {
        return fetchFeeds(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleFetchResult(result);
    }
}
