/*
 * Finishes an avatar change made from AccountSettingsActivity once the feed post for the new head
 * picture reports back. A what of 0 shows a failure toast. A what of 1 puts the first uploaded
 * file name into the contact and redraws the head picture view. It then stores the contact in the
 * address book, in AppConfig.currentContact and as the ContactDao self row, refreshes the cache,
 * broadcasts com.mirilia.update and sets result 100. The dialog is dismissed after any message.
 */
package com.mirilia.views.activities.contacts;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.response.PushStatus;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;

class AccountSettingsAvatarHandler extends Handler {
    final AccountSettingsActivity activity;

    AccountSettingsAvatarHandler(final AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.upload_head_pic_failed));
                break;
            case 1:
                // A what of 1 must carry a PushStatus; a payload of another type fails this cast
                // with ClassCastException.
                final PushStatus item = (PushStatus) msg.obj;
                // Without uploaded files the old head picture is kept, yet the view redraw and the
                // save below still run.
                if (this.activity.uploadFiles != null && this.activity.uploadFiles.size() != 0) {
                    this.activity.contact.setHeadPic(this.activity.uploadFiles.get(0).getFileName());
                    this.activity.contact.addHeadPicToList(this.activity.uploadFiles.get(0).getFileName());
                }
                // The gender decides only the placeholder: 1 gets the male default head and every
                // other value gets the female one.
                if (this.activity.contact.getGender() == 1) {
                    this.activity.imageLoader.displayImage(this.activity.contact.getHeadPicUrlPath(), this.activity.headPicView, this.activity.addressBookDoc.maleDefaultHead);
                } else {
                    this.activity.imageLoader.displayImage(this.activity.contact.getHeadPicUrlPath(), this.activity.headPicView, this.activity.addressBookDoc.femaleDefaultHead);
                }
                // The initialization flag is set to 1 before the address-book update, so that
                // update and the later database write both carry it.
                this.activity.contact.setInitialization(1);
                this.activity.addressBookDoc.updateContact(this.activity.contact);
                AppConfig.currentContact = this.activity.contact;
                final ContactDao dao = ContactDao.getInstance(this.activity.addressBookDoc.getUid(), AppApplication.getInstance(this.activity));
                // The final name is rebuilt only here, after the address-book update above, so
                // that update ran with the previous name while the database row gets the new one.
                this.activity.contact.setFinalName(ContactNameUtil.getDisplayName(this.activity.contact, false));
                dao.replaceSelf(new DBContact(0, this.activity.contact));
                this.activity.addressBookDoc.refreshCache();
                // The com.mirilia.update broadcast and result 100 both signal that the profile
                // changed.
                final Intent broadcast = new Intent("com.mirilia.update");
                this.activity.sendBroadcast(broadcast);
                this.activity.setResult(100);
                break;
        }
        AppUtils.dismissDialog();
    }
}
