/*
 * Main-thread callback for the push sent after a new head picture is uploaded. On message 1 it
 * gives the contact the uploaded file name and initialization 1, and makes it the address book
 * owner and the global self contact. It then stores it in the owner's contact database and saves
 * the address book's time record. On message 0 it shows an error toast. Every message, including
 * unknown codes, then removes the head of the upload queue and dismisses the shared progress
 * dialog.
 */
package com.mirilia.views.activities.login;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.PushStatus;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;

class ContactSaveHandler extends Handler {

    /**
     * This contact is changed in place, so every holder of the same reference sees the new head
     * picture, initialization and final name.
     */
    private Contact contact;
    final RegisterInfoActivity activity;

    public ContactSaveHandler(RegisterInfoActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: // 推送服务器成功
                PushStatus status = (PushStatus) msg.obj;
                // Requires activity.uploadFiles to hold at least one entry. Only the first file's
                // name becomes the head picture.
                contact.setHeadPic(activity.uploadFiles
                        .get(0).getFileName());
                contact.setInitialization(1);
                activity.addressBook.setOwnerContact(contact);
                AppConfig.selfContact = contact;
                ContactDao contactDao = ContactDao.getInstance(
                        activity.addressBook.getOwnerId(),
                        AppApplication.getInstance(activity));
                // The display name is computed and set before the contact is saved, so the stored
                // row carries it.
                contact.setFinalName(ContactNameUtil
                        .getDisplayName(contact, false));
                contactDao.saveContact(new DBContact(0, contact));
                activity.addressBook.refreshContacts();

                ServicePushTimeDBService servicePushTimeDBService = ServicePushTimeDBService
                        .getInstance(activity.addressBook.getOwnerId(),
                                AppApplication
                                        .getInstance(activity));
                // Persists the address book's current time record for this owner.
                servicePushTimeDBService
                        .savePushTimestamp(new AddressBookRecord(Integer.valueOf(0),
                                activity.addressBook.getTimeRecord()));
                break;
            case 0: // 推送服务器失败
                AppUtils.showToast(activity,
                        activity.getString(R.string.modify_error));
                break;
            default:
                break;
        }
        // Runs for success, failure and unknown codes alike, so each pushed result consumes
        // exactly one queue entry.
        activity.addressBook.getUploadQueue().poll();
        AppUtils.dismissDialog();
    }

}
