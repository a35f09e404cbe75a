/*
 * Posts one photo feed from a worker thread. doInBackground calls sendFeed, which decodes the
 * image at service.pendingMessage and uploads it, then submits the feed; a failed feed is handed
 * to service.saveUnSendFeed with its check code. onPostExecute then runs showSendResult on the
 * main thread to show a toast and record the send time.
 */
package com.mirilia.service;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.api.FeedWebService;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.UnSendFeedDBService;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PostFeedTask extends AsyncTask<Void, Integer, Boolean> {
    final NotificationService service;

    PostFeedTask(NotificationService service) {
        this.service = service;
    }

    /**
     * Returns true only when both the file upload and addFeed succeed; any failure after decoding
     * saves the feed as unsent.
     */
    protected Boolean sendFeed(Void... params) {

        File feedPhotoFile = new File(this.service.pendingMessage);
        int degree = AppUtils.readExifRotation(feedPhotoFile.getPath());

        Bitmap bitmap = AppUtils.decodeBitmapFromFile(feedPhotoFile, 500, 500);
        // An undecodable file returns false before anything is uploaded or saved.
        if (bitmap == null) {
            return false;
        }
        // Rotates by the Exif angle read above; an angle of 0 or less leaves the bitmap as
        // decoded.
        if (degree > 0) {
            bitmap = AppUtils.rotateBitmap(bitmap, degree);
        }

        AppApplication appInstance = (AppApplication) service.getApplicationContext();
        File tempDir = appInstance.getTempDirectory();
        UploadFileInfo uploadFileInfo = AppUtils.buildCameraUploadInfo(bitmap, this.service.addressBook.getContactUid(), tempDir, null);
        List<String> imageUrls = new ArrayList<String>();
        imageUrls.add(uploadFileInfo.getFileName());


        FeedItem feedItem = new FeedItem();
        if (!AppUtils.isCollectionEmpty(imageUrls)) {
            feedItem.setImageUrls(imageUrls);
        }

        Order2 currentUser = AppUtils.loadAccount(this.service);
        // The reply count and date text carry the account's status and order id; the log line
        // below reads them back under the labels uid and user id.
        feedItem.setReplyCount(currentUser.getStatus());
        feedItem.setDateText(currentUser.getOrderId());
        feedItem.setSourceName("");
        FeedLink feedLink = LocationDBService.getInstance(this.service).getLocation();
        // A location is attached only when the stored one has a non-empty extra, encoded as title,
        // URL and extra joined by "###".
        if (feedLink != null && !StringUtils.isEmpty(feedLink.getExtra())) {
            String loc = feedLink.getTitle() + "###" + feedLink.getUrl() + "###" + feedLink.getExtra();
            feedItem.setTopicName(loc);
        }

        AppLog.info("NewfeedDialog", "Uid is " + feedItem.getReplyCount() + " userId is " + feedItem.getDateText() + " fileName is " + uploadFileInfo.getFileName());

        boolean isUploadSuccess = HttpHelper.uploadFile(uploadFileInfo.getPath(), uploadFileInfo.getTitle(), this.service.cancelHandler, "b");
        AppLog.info("NewfeedDialog", "isUploadSuccess is " + isUploadSuccess);

        boolean isSendSuccess = false;
        // The check code comes from the hash of the current time in milliseconds. It is kept with
        // an unsent feed, so a retry can ask the server whether this feed already arrived.
        int checkCode = Math.abs(String.valueOf(System.currentTimeMillis()).hashCode());
        if (isUploadSuccess) {
            String resultMessage = FeedWebService.addFeed(feedItem, checkCode, this.service);
            // Only the replies "socketError" and "Error" count as failure; any other reply, null
            // included, counts as sent.
            if ("socketError".equals(resultMessage) || "Error".equals(resultMessage)) {
                isSendSuccess = false;
            } else {
                isSendSuccess = true;
            }
        } else {
            isSendSuccess = false;
        }

        if (!isSendSuccess) {
            UnSendFeedInfo unSendFeedInfo = new UnSendFeedInfo();
            unSendFeedInfo.setFeed(feedItem);
            unSendFeedInfo.setCheckCode(checkCode);
            List<UploadFileInfo> fileInfoList = new ArrayList<UploadFileInfo>();
            fileInfoList.add(uploadFileInfo);
            unSendFeedInfo.setUploadFileInfoList(fileInfoList);
            //Save unsend feed info
            this.service.saveUnSendFeed(unSendFeedInfo);
        }

        return isSendSuccess;
    }

    /**
     * Runs on the main thread. It shows the success or failure toast, and records the send time
     * whichever way the send went.
     */
    protected void showSendResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            String text = this.service.getString(R.string.item_post_success);
            Toast.makeText(this.service, text, Toast.LENGTH_SHORT).show();
        } else {
            String text = this.service.getString(R.string.item_post_fail);
            Toast.makeText(this.service, text, Toast.LENGTH_SHORT).show();
        }

        UnSendFeedDBService.getInstance(this.service.addressBook.getContactUid(), this.service).saveSendTime(
                this.service.addressBook.getContactUid(), System.currentTimeMillis());
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendFeed(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showSendResult(result);
    }
}
