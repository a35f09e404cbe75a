/*
 * Handles the result message for the avatar feed post started from AccountInfoActivity. A what of
 * 0 shows a failure toast. A what of 1 sets the first uploaded file name as the contact's head
 * picture, then stores the contact in the address book, in AppConfig.currentContact and as the
 * ContactDao self row, and redraws the info fragment and its avatar. The handler reads and changes
 * the activity's fields directly, and it dismisses the dialog after any what value, including
 * unknown ones.
 */
package com.mirilia.views.activities.contacts;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;

class AccountInfoHeadPicHandler extends Handler {
    final AccountInfoActivity activity;

    AccountInfoHeadPicHandler(final AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast(this.activity, this.activity.getString(R.string.upload_head_pic_failed));
                break;
            case 1:
                this.activity.sendBroadcast(new Intent("android.intent.action.refreshFeedList"));
                // With no uploaded file the contact keeps its previous head picture, but the feed
                // refresh broadcast and the rest of the save still run.
                if (this.activity.uploadFileInfos != null && this.activity.uploadFileInfos.size() != 0) {
                    this.activity.contact.setHeadPic(this.activity.uploadFileInfos.get(0).getFileName());
                    this.activity.contact.addHeadPicToList(this.activity.uploadFileInfos.get(0).getFileName());
                }
                this.activity.contact.setInitialization(1);
                // The display name is recomputed from the updated contact before any store is
                // written, so the address book, AppConfig and the database row all get the same
                // final name.
                this.activity.contact.setFinalName(ContactNameUtil.getDisplayName(this.activity.contact, false));
                this.activity.addressBookDoc.updateContact(this.activity.contact);
                AppConfig.currentContact = this.activity.contact;
                // The own profile is written as the DBContact with id 0, the same key the account
                // settings handlers use for replaceSelf.
                ContactDao.getInstance(this.activity.addressBookDoc.getUid(), AppApplication.getInstance(this.activity)).replaceSelf(new DBContact(0, this.activity.contact));
                this.activity.addressBookDoc.refreshCache();
                this.activity.infoFragment.setContact(this.activity.contact, this.activity.contact.getUid(), true);
                // Gender 1 uses the male default head as the placeholder while the image loads;
                // any other gender value falls back to the female default head.
                if (this.activity.contact.getGender() == 1) {
                    this.activity.imageLoader.displayImage(this.activity.contact.getHeadPicUrlPath(), this.activity.infoFragment.avatarImage, this.activity.addressBookDoc.maleDefaultHead);
                } else {
                    this.activity.imageLoader.displayImage(this.activity.contact.getHeadPicUrlPath(), this.activity.infoFragment.avatarImage, this.activity.addressBookDoc.femaleDefaultHead);
                }
                this.activity.infoFragment.adapter.notifyDataSetChanged();
                break;
        }
        AppUtils.dismissDialog();
    }
}
