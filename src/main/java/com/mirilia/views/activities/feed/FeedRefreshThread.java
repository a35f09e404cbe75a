/*
 * Saves the activity's current feed list for its user on a new thread, by calling saveFeeds from
 * run().
 */
package com.mirilia.views.activities.feed;

public class FeedRefreshThread extends Thread {
    final FeedActivity activity;

    protected FeedRefreshThread(FeedActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        super.run();
        activity.saveFeeds(activity.feedList, activity.app, activity.userId);
    }
}
