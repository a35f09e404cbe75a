/*
 * Reloads the conversation list in the background and then drives follow-up work from the main
 * thread. doInBackground stamps activity.loadStartTime, deletes system messages and fills
 * activity.messages from friendRequestProvider. onPostExecute saves a timing record, posts 100 or
 * 200 to refreshHandler depending on whether an adapter exists, and starts an online check and a
 * visitor count task when their timestamps are old enough.
 */
package com.mirilia.views.activities.message;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.addressbook.StringArrayCheckTask;
import com.mirilia.addressbook.ViewCountTask;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

class MessageLoadTask extends AsyncTask<Void, Void, Object> {
    final MessageActivity activity;

    MessageLoadTask(MessageActivity messageactivity) {
        super();
        activity = messageactivity;
    }

    protected Object loadMessages(Void... params) {
        activity.loadStartTime = System.currentTimeMillis();
        activity.friendRequestProvider.deleteSystemMessages();
        // The list is also the task result, so a null list skips all follow-up work in
        // onPostExecute.
        activity.messages = activity.friendRequestProvider.getConversations(activity.unreadMap, activity.userIds);
        return activity.messages;
    }

    protected Object doInBackground(Void... params) {
        return loadMessages(params);
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The record is saved whether or not a result came back; its times run from loadStartTime,
        // set in the background step, to now.
        LoadRecord loadrecord = new LoadRecord();
        loadrecord.setUid(activity.addressBookDoc.getUserId());
        loadrecord.setActId(25);
        long now = System.currentTimeMillis();
        loadrecord.setStartTime(activity.loadStartTime);
        loadrecord.setEndTime(now);
        loadrecord.setTotalTime(now - activity.loadStartTime);
        loadrecord.setStatus(1);
        StatCollector.saveRecordAsync(activity, loadrecord);
        if (result != null) {
            if (activity.messageAdapter == null) {
                Message message = activity.refreshHandler.obtainMessage();
                message.what = 100;
                activity.refreshHandler.sendMessage(message);
            } else {
                Message message = activity.refreshHandler.obtainMessage();
                message.what = 200;
                activity.refreshHandler.sendMessage(message);
            }
            // Integer division: 119,999 ms gives 1 minute, which is not above 1, while 120,000 ms
            // gives 2, so at least two whole minutes must have passed.
            if ((System.currentTimeMillis() - activity.lastSyncTime) / 1000L / 60L > 1L) {
                // With an empty list nothing is started and no 200 is posted on this path.
                if (!AppUtils.isCollectionEmpty(activity.messages)) {
                    String uids[] = new String[activity.messages.size()];
                    for (int i = 0; i < uids.length; i++) {
                        // Each uid is the conversation's getPosition() value as a string, kept in
                        // list order.
                        uids[i] = String.valueOf(activity.messages.get(i).getPosition());
                        AppLog.debug("free", (new StringBuilder()).append("uids[i]  ").append(uids[i]).toString());
                    }
                    activity.contactStore = new StringArrayCheckTask(uids, activity.onlineHandler);
                    activity.contactStore.start();
                }
            } else {
                // Together with the other branches, refreshHandler can receive 200 up to three
                // times in one run.
                Message message = activity.refreshHandler.obtainMessage();
                message.what = 200;
                activity.refreshHandler.sendMessage(message);
            }
            // Same rounding as above, so at least six whole minutes must have passed since
            // lastVisitTime.
            if ((System.currentTimeMillis() - activity.lastVisitTime) / 1000L / 60L > 5L) {
                long visitCTime = activity.visitorProvider.getPushTimestamp().getTimestamp().getVisitCTime();
                // The visit time from visitorProvider's push timestamp is passed with the user id,
                // 0 and true; the task reports to contactHandler.
                activity.messageLoader = new ViewCountTask(activity.addressBookDoc.getUserId(), 0, visitCTime, true, activity.contactHandler);
                activity.messageLoader.start();
            } else {
                Message message = activity.refreshHandler.obtainMessage();
                message.what = 200;
                activity.refreshHandler.sendMessage(message);
            }
        }
    }
}
