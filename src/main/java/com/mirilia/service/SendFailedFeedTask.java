/*
 * Retries, on its own thread, every pending feed stored for the service's user. For each record it
 * broadcasts the feed and re-uploads the attached files. It then asks the server whether a feed
 * with the same check code exists, and otherwise resubmits through the FeedWebService call
 * matching the feed's type. Records that are confirmed or sent are deleted, and the rest stay for
 * a later run. The service's running flag is cleared on entry and set again at the end, so a task
 * started meanwhile does nothing.
 */
package com.mirilia.service;

import android.content.Intent;
import android.os.Message;

import com.mirilia.api.FeedWebService;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.PendingFeedRecord;
import com.mirilia.provider.UnSendFeedDBService2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.io.File;
import java.util.List;

class SendFailedFeedTask extends Thread {
    final NotificationLoop owner;

    SendFailedFeedTask(NotificationLoop notificationLoop) {
        this.owner = notificationLoop;
    }

    @Override
    public void run() {
        super.run();
        // The whole run is skipped while another task has the flag cleared.
        if (this.owner.service.running) {
            this.owner.service.running = false;
            AppLog.info("NotificationService", "sendFeed 0");

            // Gets unsent feed from cache
            UnSendFeedDBService2 unSendFeedDBService2 = UnSendFeedDBService2.getInstance(this.owner.service.userId, this.owner.service);
            AppLog.info("NotificationService", "sendFeed 00");

            // Gets unsent feed list
            List<PendingFeedRecord> unSendFeeds = unSendFeedDBService2.getUnSendFeeds();
            AppLog.info("NotificationService", "sendFeed 000");
            int successCount = 0;

            // Sends unsent feeds
            if (!AppUtils.isCollectionEmpty(unSendFeeds)) {
                long execTime = System.currentTimeMillis();
                AppLog.info("NotificationService", "sendFeed 0000");

                // Sends each unsent feed
                for (PendingFeedRecord record : unSendFeeds) {
                    AppLog.info("NotificationService", "sendFeed 1");

                    // Broadcast the pending feed
                    UnSendFeedInfo unSendFeedInfo = record.getFeedInfo();
                    // The broadcast goes out before any upload, so a record that is skipped later
                    // is still broadcast on every retry.
                    Intent intent = new Intent("com.mirilia.ACTION.ADD_NEW_FEED");
                    intent.putExtra("feed", unSendFeedInfo.getFeed());
                    this.owner.service.sendBroadcast(intent);

                    // Upload attached files
                    boolean isAllUploadSuccess = true;
                    List<UploadFileInfo> uploadFileInfoList = unSendFeedInfo.getUploadFileInfoList();

                    // Uploads stop at the first missing file or failed upload, and that feed is
                    // skipped but kept. An empty or null file list counts as fully uploaded.
                    if (!AppUtils.isCollectionEmpty(uploadFileInfoList)) {
                        for (UploadFileInfo uploadFileInfo : uploadFileInfoList) {
                            AppLog.info("NotificationService", "sendFeed 2");
                            String titleText = uploadFileInfo.getTitle();
                            String uploadFilePath = uploadFileInfo.getPath();
                            File uploadFile = new File(uploadFilePath);
                            if (uploadFile.exists()) {
                                isAllUploadSuccess = HttpHelper.uploadFile(uploadFilePath, titleText, null, "b");

                                if (!isAllUploadSuccess) {
                                    break;
                                }
                            } else {
                                isAllUploadSuccess = false;
                                break;
                            }
                        }
                    }

                    if (!isAllUploadSuccess) {
                        AppLog.info("NotificationService", "sendFeed 3");
                        continue;
                    }

                    int checkCode = unSendFeedInfo.getCheckCode();
                    boolean isSendSuccess;
                    // A result of 1, logged as FEED_EXIST, deletes the record without resending,
                    // so a feed that already reached the server is not posted twice.
                    int checkResult = FeedWebService.checkFeed(this.owner.service.addressBook.getContactUid(), checkCode);
                    if (1 == checkResult) {
                        AppLog.info("NotificationService", "FEED_EXIST");
                        unSendFeedDBService2.deleteUnSendFeed(record.getId());
                        continue;
                    }

                    String sendFeedResult;

                    // Type is chosen in this order: music, book, movie, then a positive business
                    // id as an ad feed, and otherwise a plain feed.
                    if ("music".equals(unSendFeedInfo.getFeedType())) {
                        sendFeedResult = FeedWebService.addMusicFeed(unSendFeedInfo.getFeed(), unSendFeedInfo.getBaiduMusicDetail(),
                                checkCode, this.owner.service);
                    } else if ("book".equals(unSendFeedInfo.getFeedType())) {
                        sendFeedResult = FeedWebService.addBookFeed(unSendFeedInfo.getFeed(), unSendFeedInfo.getBook(), checkCode,
                                this.owner.service);
                    } else if ("movie".equals(unSendFeedInfo.getFeedType())) {
                        sendFeedResult = FeedWebService.addMovieFeed(unSendFeedInfo.getFeed(), unSendFeedInfo.getMovie(), checkCode,
                                this.owner.service);
                    } else if (unSendFeedInfo.getBusinessId() > 0) {
                        sendFeedResult = FeedWebService.addAdFeed(unSendFeedInfo.getFeed(), checkCode, this.owner.service,
                                unSendFeedInfo.getBusinessId() + "", unSendFeedInfo.getPfType());
                    } else {
                        sendFeedResult = FeedWebService.addFeed(unSendFeedInfo.getFeed(), checkCode, this.owner.service);
                    }

                    AppLog.info("NotificationService", "sendFeed 4");
                    // Same rule as a first send: only "socketError" and "Error" mean failure, so a
                    // failed record stays stored for the next run.
                    if ("socketError".equals(sendFeedResult) || "Error".equals(sendFeedResult)) {
                        isSendSuccess = false;
                        AppLog.info("NotificationService", "sendFeed 5");
                    } else {
                        isSendSuccess = true;
                    }


                    if (isSendSuccess) {
                        // Delete sent feeds from cache
                        unSendFeedDBService2.deleteUnSendFeed(record.getId());
                        AppLog.info("NotificationService", "sendFeed 6");
                        long endTime = System.currentTimeMillis();
                        LoadRecord loadRecord = new LoadRecord();
                        loadRecord.setActId(67);
                        loadRecord.setUid(this.owner.service.addressBook.getContactUid());
                        // execTime is taken once before the loop, so each record's total includes
                        // time spent on the earlier feeds. For example, starting at 1000 and
                        // finishing the third feed at 4000 records 3000.
                        loadRecord.setTotalTime(endTime - execTime);
                        loadRecord.setStartTime(execTime);
                        loadRecord.setEndTime(endTime);
                        loadRecord.setNum(1);
                        StatCollector.saveRecordAsync(this.owner.service, loadRecord);
                        successCount++;
                    }
                }

            }

            // Restored even when nothing was pending, so the next pass can run the task again.
            this.owner.service.running = true;
            // The delayed message, sent 2000 ms later, is posted only when at least one feed was
            // sent.
            if (successCount > 0) {
                Message message = new Message();
                message.what = 7;
                message.obj = 3000001;
                this.owner.service.cancelHandler.sendMessageDelayed(message, 2000L);
            }
        }
    }
}
