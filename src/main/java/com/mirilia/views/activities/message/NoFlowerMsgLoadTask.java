/*
 * Runs in the background to delete system messages, reload the conversation list into the
 * activity, and drop conversations whose position is already in the notice store, along with their
 * unread count and id entries. The filtered list is written straight into activity.items. On the
 * UI thread the task then signals the activity's handler with what 1, so the handler must read the
 * list from the activity rather than from the message.
 */
package com.mirilia.views.activities.message;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

class NoFlowerMsgLoadTask extends
        AsyncTask<Void, Void, Object> {
    final NoFlowerMsgNoticeActivity activity;

    NoFlowerMsgLoadTask(final NoFlowerMsgNoticeActivity noFlowerMsgNoticeActivity) {
        activity = noFlowerMsgNoticeActivity;
    }

    /**
     * Changes activity.items, unreadCounts and idList in place from the worker thread, and returns
     * the same list object that now sits in activity.items.
     */
    protected Object loadAndFilter(final Void... params) {

        activity.messageProvider.deleteSystemMessages();

        activity.items = activity.messageProvider.getConversations(
                activity.unreadCounts, activity.idList);

        if (activity.items != null && activity.items.size() > 0) {

            // items already present in the notice store are dropped from the result
            List<Object> tmpItems = new ArrayList<Object>();
            // Matches are collected first and removed after the loop, because removing by index
            // inside this loop would shift later items down and skip the one after each removal.
            for (int i = 0; i < activity.items.size(); i++) {

                if (activity.noticeStore.exists(Integer.valueOf(activity.items
                        .get(i).getPosition()))) {
                    AppLog.verbose(activity.tag, "cash - " + activity.items.get(i).getPosition());
                    tmpItems.add(activity.items.get(i));
                    activity.unreadCounts.remove(Integer.valueOf(activity.items
                            .get(i).getPosition()));
                    activity.idList.remove(Integer.valueOf(activity.items.get(i).getPosition()));
                }
            }

            if (tmpItems.size() > 0) {
                activity.items.removeAll(tmpItems);
            }
        }

        return activity.items;
    }

    @Override
    protected Object doInBackground(final Void... params) {
        return loadAndFilter(params);
    }

    @Override
    protected void onPostExecute(final Object ret) {
        super.onPostExecute(ret);
        if (activity.items != null) {
            Message message = activity.handler
                    .obtainMessage();
            message.what = 1;
            activity.handler.sendMessage(message);
        }
    }

}
