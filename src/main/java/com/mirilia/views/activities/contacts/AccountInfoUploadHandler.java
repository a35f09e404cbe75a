/*
 * Reacts to the avatar file upload on AccountInfoActivity and, on success, starts the second step:
 * posting a feed item that announces the new head picture through SendFeedTask. A what of 0, or a
 * what of 1 with an empty upload list, ends in a failure toast. A what of 1 with files shows an
 * uploading progress dialog and builds the FeedItem from the contact and the stored location. It
 * then installs a new AccountInfoHeadPicHandler on the activity and hands that handler to the task
 * with the feed.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.addressbook.SendFeedTask;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.StringChecker;
import com.mirilia.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AccountInfoUploadHandler extends Handler {
    final AccountInfoActivity activity;

    AccountInfoUploadHandler(final AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.dismissDialog();
                AppUtils.showToast(this.activity, this.activity.getString(R.string.upload_head_pic_failed));
                break;
            case 1:
                // The earlier dialog is closed before the branch, so both the upload path and the
                // empty-list toast start with no dialog open.
                AppUtils.dismissDialog();
                if (this.activity.uploadFileInfos != null && this.activity.uploadFileInfos.size() != 0) {
                    AppUtils.showProgressDialog("", this.activity.getString(R.string.uploading_head_pic), this.activity);
                    // The local file at the first entry's path is removed here, and the same
                    // entry's file name is still used below for the feed image and the task.
                    final File f = new File(this.activity.uploadFileInfos.get(0).getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                    // headPicHandler is replaced on each successful upload, and this new instance
                    // is the one passed to SendFeedTask below.
                    this.activity.headPicHandler = new AccountInfoHeadPicHandler(this.activity);
                    FeedItem head = new FeedItem();
                    // The contact's uid and user id are carried in the feed item's reply-count and
                    // date-text fields, and the location is set to the literal "head".
                    head.setReplyCount(this.activity.contact.getUid());
                    head.setDateText(this.activity.contact.getUserId());
                    head.setSourceName(this.activity.getString(R.string.head_pic_updated));
                    head.setLocation("head");
                    FeedLink link = LocationDBService.getInstance(this.activity).getLocation();
                    // Location text is attached only when a stored location exists with a
                    // non-empty extra; the parts are joined with "###", so title A, url B and
                    // extra C give "A###B###C".
                    if (link != null && !StringChecker.isEmpty(link.getExtra())) {
                        head.setTopicName(link.getTitle() + "###" + link.getUrl() + "###" + link.getExtra());
                        head.setAuthorName(link.getDescription());
                    }
                    List<String> images = new ArrayList<String>();
                    images.add(this.activity.uploadFileInfos.get(0).getFileName());
                    // images holds exactly one name at this point, so the check passes and the
                    // image list is always set.
                    if (!AppUtils.isCollectionEmpty(images)) {
                        head.setImageUrls(images);
                    }
                    // The task is launched with start() and receives the uploaded file name, the
                    // feed item, the dateline format string and the handler installed above.
                    new SendFeedTask(this.activity.uploadFileInfos.get(0).getFileName(), head, this.activity.getResources().getString(R.string.dateline_format), this.activity.headPicHandler).start();
                    break;
                } else {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.upload_head_pic_failed));
                    break;
                }
        }
    }
}
