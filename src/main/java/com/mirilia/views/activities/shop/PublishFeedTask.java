/*
 * Publishes a business review feed from the state of a PublishYelpCommentActivity. On the
 * background thread, publish reads the editor content, draft, hashtags, place and files into a new
 * FeedItem stored back on the activity. It broadcasts the FeedItem locally, uploads each file,
 * then posts the feed through FeedWebService.addAdFeed and returns a result code. handleResult
 * runs on the UI thread with that code. On 2000 it closes the activity; on any other code it saves
 * the feed as unsent. On both paths it then resets the activity's input and the static busy flag.
 */
package com.mirilia.views.activities.shop;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.api.FeedWebService;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedSummary;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.FeedTextDBService;
import com.mirilia.provider.TagDBService;
import com.mirilia.provider.UnSendFeedDBService;
import com.mirilia.service.common.config.CommonConstants;
import com.mirilia.service.common.config.StringChecker;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.log.StatCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Result codes: 2000 means success, 1000 a missing local file, 1001 a failed upload and 1002 a
 * failed server call.
 */
class PublishFeedTask extends AsyncTask<Void, Integer, Integer> {
    final PublishYelpCommentActivity activity;
    int checkCode;
    boolean uploaded;

    PublishFeedTask(PublishYelpCommentActivity activity)
    {
        this.activity=activity;
        uploaded = false;
    }

    protected Integer publish(Void [] values){
        // Before anything is published, the user's stored feed texts of type MODE_OFF are cleared.
        FeedTextDBService.getInstance(activity.addressBook.getUserId(), activity).
                deleteByType(CommonConstants.MODE_OFF);

        // Static, so it is shared by every instance of the activity; it is set back to false only
        // at the end of handleResult.
        PublishYelpCommentActivity.busy = true;

        // A non-negative value derived from the current time. The same value is stored with the
        // unsent feed on failure, so a later resend carries the same code.
        checkCode = String.valueOf(System.currentTimeMillis()).hashCode();
        checkCode = Math.abs(checkCode);

        for(UploadFileInfo uploadFileInfo:activity.uploadFiles) {
            // tagStart is not reset here, so file sizes are added to whatever value it already
            // holds.
            activity.tagStart += uploadFileInfo.getSize();
        }

        String strContent = activity.contentEdit.getText().toString().trim();
        //编辑输入框中内容
        strContent = AppUtils.escapeMiriliaTags(strContent.replaceAll(System.
                getProperty("line.separator"), " "));

        // The stripped description text is appended after the edited content, and its extra type
        // is kept on the activity.
        FeedSummary feedSummary=AppUtils.stripMiriliaTag(activity.description, activity.mentionedContacts);
        activity.extra = feedSummary.getExtraType();
        String description = strContent + feedSummary.getText();

        // This is the byte length in the platform default charset, not the character count.
        // Example: files of 1000 and 500 bytes with a 20-byte description send 1520 in message 4,
        // or more if tagStart already held a value.
        activity.tagEnd = description.getBytes().length;
        Message message = new Message();
        message.what = 4;
        message.obj = activity.tagStart + activity.tagEnd;
        activity.uiHandler.sendMessage(message);

        List fileNames = new ArrayList();
        for (UploadFileInfo uploadFileInfo1 : activity.uploadFiles)
        {
            fileNames.add(uploadFileInfo1.getFileName());
        }

        activity.feedInfo = new FeedItem();
        if (!AppUtils.isCollectionEmpty(fileNames)) {
            activity.feedInfo.setFileNames(fileNames);
            // The cover is the first file name followed by a comma.
            activity.feedInfo.setCoverFile((String)fileNames.get(0) + ",");
        }

        Order2 account = AppUtils.loadAccount(activity);
        // The sender info may be replaced below by a draft's link data.
        activity.feedInfo.setSenderInfo(account.getName());
        activity.feedInfo.setSenderPic(account.getPicture());

        activity.feedInfo.setContent(description);
        activity.feedInfo.setTags(activity.tagText.getText().toString().trim());

        StringBuilder hashTagBuilder = new StringBuilder();
        if(!TextUtil.isEmpty(activity.yelpName)){
            // Spaces are removed from the business name, so "Blue Cafe" becomes "#BlueCafe ", and
            // the same prefix is put in front of the content.
            hashTagBuilder.append("#" + activity.yelpName.replace(" ", "")+" ");
            activity.feedInfo.setContent("#" + activity.yelpName.replace(" ", "")+" "+description);
        }
        if (!AppUtils.isCollectionEmpty(activity.hashTags)) {
            for (int i = 0; i < activity.hashTags.size(); i++) {
                hashTagBuilder.append(activity.hashTags.get(i)+" ");
            }
        }
        // The tag string holds the business-name tag, if any, followed by each hashtag, and each
        // entry ends with a space.
        activity.feedInfo.setTags(hashTagBuilder.toString());

        //设置feed类型
        activity.feedInfo.setFeedType("business");
        //add extra type
        if (!StringChecker.isEmpty(activity.extra)) {
            activity.feedInfo.setExtraType(activity.extra);
        }

        if(activity.draft == null) {
            // The draft is loaded only once; it stays cached on the activity.
            activity.draft = activity.loadDraft();
        }
        if(activity.draft != null) {
            String title = activity.draft.getTitle();
            String summary = activity.draft.getSummary();
            String feedUrl = activity.draft.getUrl();
            // Draft parts are joined with "###" and stored in the sender info field.
            String draft = title + "###" + summary
                    +"###"+ feedUrl;
            activity.feedInfo.setSenderInfo(draft);
            activity.feedInfo.setLinkPicture(activity.draft.getPicture());
        }

        if(activity.poi != null) {
            activity.feedInfo.setPoiId(activity.poi.getId());
        }

        // The broadcast goes out before any upload, so receivers get the feed even if publishing
        // later fails.
        Intent intent = new Intent("com.mirilia.ACTION.ADD_NEW_FEED");
        intent.putExtra("feed", activity.feedInfo);
        intent.putExtra("needSelect", true);
        activity.sendBroadcast(intent);
        if (!AppUtils.isCollectionEmpty(activity.hashTags)) {
            TagDBService tagService = TagDBService.getInstance
                    (activity);
            for (int i = 0; i < activity.hashTags.size(); i++)
                tagService.saveOrIncrementTag(activity.hashTags.get(i), 1);
        }

        for (UploadFileInfo uploadFileInfo : activity.uploadFiles)
        {
            String fileNameWithSuffix = uploadFileInfo.getTitle();
            LogHelper.info("PublishTask", "upload "+fileNameWithSuffix);
            String uploadFilePath = uploadFileInfo.getPath();
            File uploadFile = new File(uploadFilePath);

            // The first missing file ends the task with 1000, without a stat record, and later
            // files are not tried.
            if (!uploadFile.exists()) {
                LogHelper.info("UP", "file:" + uploadFilePath);
                return 1000;
            }
            LogHelper.info("fileNameWithSuffix",
                    "fileNameWithSuffix is " + fileNameWithSuffix
                    + " uploadFilePath is " + uploadFilePath);
            uploaded = HttpHelper.uploadFile(uploadFilePath, fileNameWithSuffix, activity.uiHandler, "b");
            // The first failed upload writes a timing record and returns 1001, and the remaining
            // files are skipped.
            if (!uploaded) {
                long finishFileTime = System.currentTimeMillis();
                LoadRecord record = new LoadRecord();
                record.setActionType(67);
                record.setUserId(activity.addressBook.getUserId());
                record.setDuration(finishFileTime - activity.submitTime);
                record.setStartTime(activity.submitTime);
                record.setEndTime(finishFileTime);
                record.setStatus(1);
                StatCollector.saveRecordAsync(activity, record);
                return 1001;
            }
        }
        String recode = FeedWebService.addAdFeed
                (activity.feedInfo, checkCode, activity, activity.yelpId, Integer.parseInt(activity.yelpType));
        // Only these two strings count as failure; any other reply, null included, is treated as
        // success.
        if (("socketError".equals(recode)) || ("Error".
                equals(recode))) {
            long finishFeedTime = System.currentTimeMillis();
            LoadRecord record = new LoadRecord();
            record.setActionType(67);
            record.setUserId(activity.addressBook.getUserId());
            record.setDuration(finishFeedTime - activity.submitTime);
            record.setStartTime(activity.submitTime);
            record.setEndTime(finishFeedTime);
            record.setStatus(1);
            StatCollector.saveRecordAsync(activity, record);
            return 1002;
        }

        Message msg1 = new Message();
        msg1.what = 5;
        msg1.obj = activity.tagEnd;
        // Message 5 carries the description byte length computed above.
        activity.uiHandler.sendMessage(msg1);

        long finishFeedTime = System.currentTimeMillis();
        // Success writes the same kind of timing record as the failure paths: action type 67, with
        // the time measured from the activity's submitTime.
        LoadRecord record = new LoadRecord();
        record.setActionType(67);
        record.setUserId(activity.addressBook.getUserId());
        record.setDuration(finishFeedTime - activity.submitTime);
        record.setStartTime(activity.submitTime);
        record.setEndTime(finishFeedTime);
        record.setStatus(1);
        StatCollector.saveRecordAsync(activity,record);

        return 2000;
    }

    protected void handleResult(Integer integer) {
        // handleResult is reached through onPostExecute, which AsyncTask calls on the UI thread
        // with publish's return value.
        super.onPostExecute(integer);
        AppUtils.dismissDialog();
        CommonConstants.isSending = false;
        activity.notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 2000000 is removed whatever the outcome.
        activity.notificationManager.cancel(2000000);
        if (2000 == integer) {
            Message msg = new Message();
            msg.what = 7;
            msg.obj = 2000001;
            // The success message is posted with a 2-second delay, just before the activity
            // finishes.
            activity.uiHandler.sendMessageDelayed(msg, 2000L);
            activity.description = "";
            activity.finish();
        } else
        {
            LogHelper.info("PublishTask", "PublishTask 1");
            switch (integer) {
                // Every failure code, whether 1000, 1001 or 1002, takes this single branch.
                default:
                    String errorAssistantHint = activity.getResources().
                            getString(R.string.error_code_assistant_hint);
                    UnSendFeedInfo u = new UnSendFeedInfo();
                    u.setFeed(activity.feedInfo);
                    try {
                        // If yelpId is not numeric, the business id and pf type are both left
                        // unset. If only yelpType is not numeric, only the pf type is left unset.
                        // In either case the exception is printed and the unsent feed is still
                        // saved.
                        u.setBusinessId(Integer.parseInt(activity.yelpId));
                        u.setPfType(Integer.parseInt(activity.yelpType));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    u.setCheckCode(checkCode);
                    u.setUploadFileInfoList(activity.uploadFiles);
                    activity.saveUnsentFeed(u);
                    Message msg = new Message();
                    msg.what = 7;
                    msg.obj = Integer.valueOf(2000002);
                    activity.uiHandler.sendMessageDelayed(msg, 2000L);
            }
        }
        // The send time is recorded for both success and failure.
        UnSendFeedDBService.getInstance(activity.addressBook.getUserId(), activity).
                saveSendTime(activity.addressBook.getUserId(), System.
                        currentTimeMillis());

        // The file list is cleared after saveUnsentFeed has been called with it.
        activity.uploadFiles.clear();
        activity.contentEdit.setText("");
        activity.hideKeyboard();
        PublishYelpCommentActivity.busy = false;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return this.publish(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        this.handleResult(integer);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
