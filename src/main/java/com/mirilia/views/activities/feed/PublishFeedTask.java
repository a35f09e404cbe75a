/*
 * Publishes a composed feed. On a background thread it announces the post, broadcasts it so the
 * feed list shows it at once, stores its tags, uploads each attached file and then submits the
 * feed with a check code. The result code tells onPostExecute the outcome: 1000 for a missing
 * file, 1001 for a failed upload, 1002 for a failed submit and 2000 for success. Any result other
 * than 2000 saves the feed as unsent with the same check code, while success closes the screen. In
 * every case the publishing flags are cleared and the attachments, text and draft are reset.
 */
package com.mirilia.views.activities.feed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.api.FeedWebService;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.TagDBService;
import com.mirilia.provider.UnSendFeedDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.io.File;

class PublishFeedTask extends AsyncTask<Void, Void, Integer> {

    final PublishFeedBaseActivity activity;

    boolean fileUploaded = false;

    /**
     * Set in doInBackground and reused in onPostExecute, so an unsent copy keeps the code the
     * submit attempt used.
     */
    int checkCode;

    PublishFeedTask(PublishFeedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Derived from the hash of the current time in milliseconds as a decimal string, then
        // passed through Math.abs.
        checkCode = String.valueOf(System.currentTimeMillis()).hashCode();
        checkCode = Math.abs(checkCode);
        Message msg = new Message();
        msg.what = 4;
        msg.obj = activity.summaryTitle + activity.notifyContent;
        activity.handler.sendMessage(msg);

        // add the feed to my feedlist imediently
        Intent intent = new Intent("com.mirilia.ACTION.ADD_NEW_FEED");
        intent.putExtra("feed", activity.feedItem);
        intent.putExtra("needSelect", true);
        activity.sendBroadcast(intent);

        // save tags
        if (!AppUtils.isCollectionEmpty(activity.tagList)) {
            TagDBService tagDBService = TagDBService.getInstance(activity);
            for (int i = 0; i < activity.tagList.size(); i++) {
                // Each tag's stored count is raised by one.
                tagDBService.saveOrIncrementTag(activity.tagList.get(i),
                        1);
            }
        }

        // Files are uploaded in list order. The first missing or failed file ends the task, and
        // later files are not tried.
        for (UploadFileInfo info : activity.uploadFiles) {
            String fileNameWithSuffix = info.getTitle();
            AppLog.info("PublishTask", "upload "+fileNameWithSuffix);
            String uploadFilePath = info.getPath();
            boolean fileExists = new File(uploadFilePath).exists();

            if (!fileExists) {
                AppLog.info("UP", "file:" + uploadFilePath);
                // A missing file returns at once without a usage record, unlike the other
                // failures.
                return 1000;
            }

            AppLog.info("fileNameWithSuffix", "fileNameWithSuffix is "
                    + fileNameWithSuffix + " uploadFilePath is "
                    + uploadFilePath);

            fileUploaded = HttpHelper.uploadFile(uploadFilePath,
                    fileNameWithSuffix, activity.handler,
                    "b");
            if (!fileUploaded) {
                long endStamp = System.currentTimeMillis();
                LoadRecord loadRecord = new LoadRecord();
                loadRecord.setActId(67);
                loadRecord.setUid(activity.addressBookDoc.getContactUid());
                // Elapsed time runs from activity.submitTime to now; the same record shape is
                // saved for upload failure, submit failure and success.
                loadRecord.setTotalTime(endStamp - activity.submitTime);
                loadRecord.setStartTime(activity.submitTime);
                loadRecord.setEndTime(endStamp);
                loadRecord.setNum(1);
                StatCollector.saveRecordAsync(activity, loadRecord);
                return 1001;
            }
        }

        String result = FeedWebService.addFeed(activity.feedItem,
                checkCode, activity);

        // Only these two result strings count as failure; any other returned string is treated as
        // success.
        if ("socketError".equals(result) || "Error".equals(result)) {

            long endStamp = System.currentTimeMillis();
            LoadRecord loadRecord = new LoadRecord();
            loadRecord.setActId(67);
            loadRecord.setUid(activity.addressBookDoc.getContactUid());
            loadRecord.setTotalTime(endStamp - activity.submitTime);
            loadRecord.setStartTime(activity.submitTime);
            loadRecord.setEndTime(endStamp);
            loadRecord.setNum(1);
            StatCollector.saveRecordAsync(activity, loadRecord);

            return 1002;
        } else {
            Message message = new Message();
            message.what = 5;
            message.obj = activity.notifyContent;
            activity.handler.sendMessage(message);

            long endStamp = System.currentTimeMillis();
            LoadRecord loadRecord = new LoadRecord();
            loadRecord.setActId(67);
            loadRecord.setUid(activity.addressBookDoc.getContactUid());
            loadRecord.setTotalTime(endStamp - activity.submitTime);
            loadRecord.setStartTime(activity.submitTime);
            loadRecord.setEndTime(endStamp);
            loadRecord.setNum(1);
            StatCollector.saveRecordAsync(activity, loadRecord);
            return 2000;
        }

    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        AppUtils.dismissDialog();
        // Both the global publishing flag and the activity's static one are cleared, whatever the
        // result.
        AppConfig.publishing = false;

        activity.notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with id 2000000, whatever the result.
        activity.notificationManager
                .cancel(2000000);

        if (2000 != result) {
            AppLog.info("PublishTask", "PublishTask 1");

            // Built before the shared reset below, which clears uploadFiles and the text.
            UnSendFeedInfo failedFeedInfo = new UnSendFeedInfo();
            failedFeedInfo.setFeed(activity.feedItem);
            failedFeedInfo.setCheckCode(checkCode);
            failedFeedInfo.setUploadFileInfoList(activity.uploadFiles);
            activity.saveUnSendFeed(failedFeedInfo);

            Message msg3 = new Message();
            msg3.what = 7;
            msg3.obj = 2000002;
            // Message 7 is delayed 2 s; its obj is 2000002 after a failure and 2000001 after
            // success.
            activity.handler.sendMessageDelayed(msg3, 2000);
        } else {
            Message msg3 = new Message();
            msg3.what = 7;
            msg3.obj = 2000001;
            activity.handler.sendMessageDelayed(msg3, 2000);

            activity.draftText = "";
            // On success the draft text is cleared and the activity finishes; the reset below
            // still runs on the finishing activity.
            activity.finish();
        }

        UnSendFeedDBService mUnSendFeedDBService = UnSendFeedDBService.getInstance(activity.addressBookDoc.getContactUid(), activity);
        mUnSendFeedDBService.saveSendTime(activity.addressBookDoc.getContactUid(), System.currentTimeMillis());

        activity.uploadFiles.clear();
        activity.editText.setText("");
        activity.saveDraft();
        PublishFeedBaseActivity.publishing = false;
    }
}
