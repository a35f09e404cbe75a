/*
 * Main-thread callback for RegisterActivity's head picture upload. It mirrors HeadPicUploadHandler
 * but uses feedManager and a RegisterMessageHandler. Message 0 replaces the owner's stored upload
 * file info with the first file and consumes a queue entry. Message 1 deletes the local file, sets
 * the owner's head picture name and starts a SendFeedTask that posts a head-picture feed item.
 * Other codes only consume a queue entry. RegisterTask sends message 1 right after a successful
 * registration.
 */
package com.mirilia.views.activities.login;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.addressbook.SendFeedTask;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.HeadDBService;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class RegisterUploadHandler extends Handler {

    final RegisterActivity activity;

    RegisterUploadHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                HeadDBService headDBService = HeadDBService
                        .getInstance(activity.getApplicationContext());
                // 判断数据库是否有数据，有数据则删除
                UploadFileInfo file = headDBService.getUploadFileInfo(activity.feedManager
                        .getOwnerId());
                if (file != null) {
                    headDBService.deleteUploadFileInfo(activity.feedManager.getOwnerId());
                }
                // Assumes uploadFiles holds at least one entry. A null or empty list would throw
                // here.
                headDBService.saveUploadFileInfo(activity.feedManager.getOwnerId(),
                        activity.uploadFiles.get(0));
                activity.feedManager.getUploadQueue().poll();
                break;
            case 1:
                // With no file chosen, message 1 ends here: nothing is posted and no queue entry
                // is consumed, though the location read after the switch still runs.
                if (activity.uploadFiles == null || activity.uploadFiles.size() == 0) {
                    break;
                }
                File imageFile = new File(
                        activity.uploadFiles.get(0).getPath());
                // 文件上传成功,删除缓存文件
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                // The owner contact updated here is the same object handed to
                // RegisterMessageHandler, so the handler sees the new head picture name.
                activity.feedManager.getOwnerContact().setHeadPic(activity.uploadFiles
                        .get(0).getFileName());
                // 推送回调
                RegisterMessageHandler registerMessageHandler = new RegisterMessageHandler(activity,
                        activity.feedManager.getOwnerContact());
                FeedItem item = new FeedItem();
                item.setUid(activity.feedManager.getOwnerContact().getUid());
                item.setDateText(activity.feedManager.getOwnerContact().getUserId());
                item.setSourceName(activity.getString(R.string.default_head_desc));
                item.setLocation("head");

                // 设置item的外链信息
                FeedLink feedLink = LocationDBService.getInstance(
                        activity).getLocation();
                // A link is attached only when one is stored and its extra is non-empty. For
                // example, title "A", url "u" and extra "x" give the topic "A###u###x".
                if (feedLink != null) {
                    if (!StringUtils.isEmpty(feedLink.getExtra())) {
                        String topicName = feedLink.getTitle() + "###"
                                + feedLink.getUrl() + "###"
                                + feedLink.getExtra();
                        item.setTopicName(topicName);
                    }
                }

                // 设置item的图片信息
                List<String> imageUrls = new ArrayList<String>();
                imageUrls.add(activity.uploadFiles.get(0).getFileName());
                if (!AppUtils.isCollectionEmpty(imageUrls)) {
                    item.setImageUrls(imageUrls);
                }
                // The task gets the file name, the item, the dateline format string and the
                // handler that receives its result.
                new SendFeedTask(activity.uploadFiles.get(0).getFileName(), item,
                        activity.getResources().getString(R.string.dateline_format),
                        registerMessageHandler).start();
                break;
            default:
                activity.feedManager.getUploadQueue().poll();
                break;
        }

        // Runs for messages 0 and 1, including when message 1 stopped early for lack of files.
        if (msg.what == 1 || msg.what == 0) {
            LocationDBService lService = LocationDBService
                    .getInstance(activity.getApplicationContext());
            FeedLink feedLink = lService.getLocation();
            if (feedLink != null) {
                feedLink.getIconUrl();
            }

        }
    }

}
