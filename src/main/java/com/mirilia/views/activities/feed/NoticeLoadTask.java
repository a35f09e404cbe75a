/*
 * Loads notices for NoticeListActivity off the UI thread, then tells loadHandler whether any were
 * found: message 1 when activity.notices holds items, 0 when it is empty.
 */
package com.mirilia.views.activities.feed;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

/**
 * 获取通知数据
 */
public class NoticeLoadTask extends AsyncTask<FeedItem, Void, Integer> {

    final NoticeListActivity activity;

    public NoticeLoadTask(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(FeedItem... params) {

        // createTime is stamped from the background thread just before loading.
        activity.createTime = System.currentTimeMillis();
        activity.loadNotices();

        // The return value is unused; onPostExecute decides only from activity.notices.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {

        if (!AppUtils.isCollectionEmpty(activity.notices)) {
            Message message = new Message();
            message.what = 1;
            activity.loadHandler.sendMessage(message);
        } else {
            AppLog.info("NoticeListActivity", "onPostExecute 3");
            Message message = new Message();
            message.what = 0;
            activity.loadHandler.sendMessage(message);
        }
    }

}
