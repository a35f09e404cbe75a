/*
 * Writes a feed's comment data to the current user's local feed store when run. The store is
 * chosen by the user id in the activity's address book. The log line prints the feed's reply
 * count, id and like count before the write.
 */
package com.mirilia.views.activities.feed;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.provider.FeedDBService;
import com.mirilia.utils.log.AppLog;

class UpdateLocalFeedRunnable implements Runnable {
    final CommentActivity activity;
    private FeedItem feed;

    public UpdateLocalFeedRunnable(CommentActivity comment, FeedItem item) {
        activity = comment;
        feed = item;
    }

    @Override
    public void run() {
        AppLog.info("UpdateLocalFeedThread", "uid is " + feed.getReplyCount() + " feedId is " + feed.getFeedId() + " expressionId is " + feed.getLikeCount());
        FeedDBService.getInstance(activity.addressBookDoc.getUserId(), activity).updateComment(feed);
    }

}
