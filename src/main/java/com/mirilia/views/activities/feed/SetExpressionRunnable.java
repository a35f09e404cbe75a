/*
 * Sends one expression for a feed to the web service as the current user. run() makes the network
 * call directly, so whichever thread runs it waits on the call. The user id comes from the
 * activity's address book at the moment run() executes.
 */
package com.mirilia.views.activities.feed;

import com.mirilia.api.FeedWebService;
import com.mirilia.utils.log.AppLog;

class SetExpressionRunnable implements Runnable {
    final CommentActivity activity;
    private long feedId;
    private int expressionId;

    public SetExpressionRunnable(CommentActivity comment, long fid, int expressionType) {
        activity = comment;
        feedId = fid;
        expressionId = expressionType;
    }

    @Override
    public void run() {
        AppLog.info("SetExpressionThread", "uid is " + activity.addressBookDoc.getUserId() + " feedId is " + feedId + " expressionId is " + expressionId);
        FeedWebService.addPraise(activity.addressBookDoc.getUserId(), feedId, expressionId);
    }
}
