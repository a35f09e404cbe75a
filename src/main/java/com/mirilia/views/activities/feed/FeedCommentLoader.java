/*
 * Runs the comment fetch for NearbyFeedCommentActivity and hands the result to the UI thread
 * through loadHandler. The activity's stopped flag is checked before each attempt and once after
 * the loop, so a stop ends the work without sending any message. On success the comment list
 * update is posted as a Runnable and message 1 follows on the same handler. On failure message 3
 * is sent only when notifyOnFailure is set.
 */
package com.mirilia.views.activities.feed;

import android.os.Message;

import com.mirilia.api.CommentApi;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

/**
 * Fetches the comments around the activity's feed on a background thread, retrying, and reports
 * the outcome to loadHandler. It writes the activity's fields directly from this thread, except the
 * comment list, which changes on the UI thread.
 */
class FeedCommentLoader extends Thread {

        private final NearbyFeedCommentActivity activity;

        /**
         * When append is true, the fetched comments are added after the existing ones; when it is
         * false, the list is replaced.
         */
        boolean append, notifyOnFailure;

        public FeedCommentLoader(NearbyFeedCommentActivity activity, boolean notifyOnFailure, boolean append) {
            super();
            this.activity = activity;
            this.notifyOnFailure = notifyOnFailure;
            this.append = append;
        }

        @Override
        public void run() {
            super.run();
            FeedBundle cobj = null;

            // retry up to 10 times unless the activity has been stopped
            for (int j = 0; j < 10; ++j) {
                if (activity.stopped)
                    break;

                // Paging state is reset on every attempt, so a retry never starts from a partial
                // load.
                activity.lastCommentId = -1;
                activity.loadedCount = 0;

                cobj = CommentApi.fetchAroundFeedComments(
                        AppApplication.getInstance(activity).getAddressBookDoc().getUid(),
                        activity.feedId, activity.feed.getOwnerId(), -1, activity.commentType);
                if (cobj != null)
                    break;

                // A failed attempt waits 500 ms, and the tenth failure also waits, so ten failures
                // add about 5 s of sleep to the fetch times. An interrupt only shortens the
                // current wait, and the loop goes on.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            if (activity.stopped)
                return;

            // When the fetch failed and notifyOnFailure is false, neither branch runs and no
            // message is sent. Here obj is null.
            if (cobj == null && notifyOnFailure) {
                Message message = new Message();
                message.what = 3;
                message.obj = cobj;
                activity.loadHandler.sendMessage(message);
                return;
            } else if (cobj != null) {
                if (!AppUtils.isCollectionEmpty(cobj.getComments()) && cobj.getComments().size() > 0) {
                    final FeedBundle loaded = cobj;
                    // The shown list changes on the UI thread, before what 1 below is handled.
                    activity.loadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!append)
                                activity.commentList.clear();
                            AppLog.info("NearbyFeedCommentActivity", "cobj.getComments() " + loaded.getComments().size());
                            activity.commentList.addAll(loaded.getComments());
                            try {
                                // lastCommentId is read from the last comment after the merge, so
                                // with append it reflects the old and new comments together.
                                activity.lastCommentId = (int) activity.commentList.lastElement().getCommentId();
                            } catch (IllegalArgumentException e) {
                                activity.lastCommentId = -1;
                            }
                        }
                    });
                }

                // praiseList is assigned from this worker thread before message 1 is queued.
                activity.praiseList = cobj.getPraises();
                Message message = new Message();
                message.what = 1;
                message.obj = cobj;
                activity.loadHandler.sendMessage(message);
            }
        }
    }
