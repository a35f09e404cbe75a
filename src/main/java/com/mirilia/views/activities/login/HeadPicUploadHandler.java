/*
 * Main-thread callback for the head picture upload started after the info screen saves. Message 0
 * stores the first upload file's info for the owner in the head database, replacing any earlier
 * entry, and consumes one upload-queue entry. Message 1 deletes the local image, sets the owner's
 * head picture name and starts a SendFeedTask that posts a head-picture feed item. A
 * ContactSaveHandler is attached to that task to save the contact. Other codes only consume a
 * queue entry. Message 1 leaves that to ContactSaveHandler.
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

class HeadPicUploadHandler extends Handler {

    final RegisterInfoActivity activity;

    HeadPicUploadHandler(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                HeadDBService headDBService = HeadDBService
                        .getInstance(activity.getApplicationContext());
                // 判断数据库是否有数据，有数据则删除
                UploadFileInfo file = headDBService.getUploadFileInfo(activity.addressBook.getOwnerId());
                if (file != null) {
                    headDBService.deleteUploadFileInfo(activity.addressBook.getOwnerId());
                }
                // Assumes uploadFiles holds at least one entry. A null or empty list would throw
                // here.
                headDBService.saveUploadFileInfo(activity.addressBook.getOwnerId(),
                        activity.uploadFiles.get(0));
                activity.addressBook.getUploadQueue().poll();// 从队列头取出一个
                break;
            case 1:
                // With a null or empty list, the message is ignored: nothing is posted and no
                // queue entry is consumed.
                if (activity.uploadFiles != null && activity.uploadFiles.size() != 0) {
                    File imageFile = new File(activity.uploadFiles.get(0).getPath());
                    // The local copy is removed once the upload reports 1. Its file name is still
                    // used for the owner contact and the feed item.
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    activity.addressBook.getOwnerContact().setHeadPic(activity.uploadFiles.get(0).getFileName());
                    // 推送回调
                    ContactSaveHandler registerMessageHandler = new ContactSaveHandler(activity,
                            activity.addressBook.getOwnerContact());
                    FeedItem item = new FeedItem();
                    item.setUid(activity.addressBook.getOwnerContact().getUid());
                    item.setDateText(activity.addressBook.getOwnerContact().getUserId());
                    item.setSourceName(activity.getString(R.string.default_head_desc));
                    item.setLocation("head");

                    // 设置item的外链信息
                    FeedLink feedLink = LocationDBService.getInstance(activity)
                            .getLocation();
                    // A link is attached only when one is stored and its extra is non-empty. The
                    // topic name joins title, url and extra with "###": title "A", url "u" and
                    // extra "x" give "A###u###x".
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
                    // The ContactSaveHandler given here is the one that, on its message, saves the
                    // owner contact, consumes the upload-queue entry and dismisses the progress
                    // dialog.
                    new SendFeedTask(activity.uploadFiles.get(0).getFileName(), item,
                            activity.getResources().getString(R.string.dateline_format),
                            registerMessageHandler).start();
                }
                break;
            default:
                activity.addressBook.getUploadQueue().poll();
                break;
        }
    }

}
