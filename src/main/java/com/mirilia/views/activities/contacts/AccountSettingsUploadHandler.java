/*
 * Takes the result of the avatar file upload on AccountSettingsActivity and starts the feed post
 * that announces the new head picture. A what of 1 with uploaded files shows an uploading progress
 * dialog and builds a FeedItem from the contact and the stored location. It broadcasts that item
 * as a new feed, then starts SendFeedTask with a new AccountSettingsAvatarHandler held in the
 * activity's spareDialog field. A what of 0, or a what of 1 with no files, shows a failure toast.
 * Dialogs are dismissed inside each case here, not after the switch.
 */
package com.mirilia.views.activities.contacts;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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

class AccountSettingsUploadHandler extends Handler {
    final AccountSettingsActivity activity;

    AccountSettingsUploadHandler(final AccountSettingsActivity activity) {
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
                // The prior dialog is closed before either branch, so the progress dialog or the
                // failure toast follows with none left open.
                AppUtils.dismissDialog();
                if (this.activity.uploadFiles != null && this.activity.uploadFiles.size() != 0) {
                    AppUtils.showProgressDialog("", this.activity.getString(R.string.uploading_head_pic), this.activity);
                    // The local file at the first entry's path is removed, while the name passed
                    // on below is read from the same entry.
                    final File f = new File(this.activity.uploadFiles.get(0).getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                    // spareDialog is replaced with a new AccountSettingsAvatarHandler on each
                    // success, and it is the handler passed to SendFeedTask below.
                    this.activity.spareDialog = new AccountSettingsAvatarHandler(this.activity);
                    final FeedItem head = new FeedItem();
                    head.setReplyCount(this.activity.contact.getUid());
                    head.setDateText(this.activity.contact.getUserId());
                    head.setSourceName(this.activity.getString(R.string.head_pic_updated));
                    head.setLocation("head");
                    final FeedLink link = LocationDBService.getInstance(this.activity).getLocation();
                    // Location parts are added only when the stored location has a non-empty
                    // extra, and they are joined as title###url###extra.
                    if (link != null && !StringChecker.isEmpty(link.getExtra())) {
                        head.setTopicName(link.getTitle() + "###" + link.getUrl() + "###" + link.getExtra());
                        head.setAuthorName(link.getDescription());
                    }
                    final List<String> images = new ArrayList<String>();
                    images.add(this.activity.uploadFiles.get(0).getFileName());
                    // images has exactly one entry at this point, so the check passes.
                    if (!AppUtils.isCollectionEmpty(images)) {
                        head.setImageUrls(images);
                    }
                    // The ADD_NEW_FEED broadcast goes out before SendFeedTask is started, with the
                    // FeedItem under "feed" and needSelect set to true.
                    final Intent intent = new Intent("com.mirilia.ACTION.ADD_NEW_FEED");
                    intent.putExtra("feed", head);
                    intent.putExtra("needSelect", true);
                    this.activity.sendBroadcast(intent);
                    new SendFeedTask(this.activity.uploadFiles.get(0).getFileName(), head, this.activity.getResources().getString(R.string.dateline_format), this.activity.spareDialog).start();
                } else {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.upload_head_pic_failed));
                }
                // The head picture hint is hidden after any what of 1, with or without files; a
                // what of 0 leaves it as it was.
                this.activity.headPicHint.setVisibility(View.GONE);
                break;
        }
    }
}
