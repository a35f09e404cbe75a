/*
 * Completes a contact deletion on ContactsInfoActivity. A what of 1 updates the address book with
 * the contact and false, deletes the contact's ContactDao row by uid and closes the screen. A what
 * of 0 shows a delete-failed toast, and the dialog is dismissed afterwards in each case.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.provider.ContactDao;
import com.mirilia.utils.AppUtils;

class ContactsInfoDeleteHandler extends Handler {
    final ContactsInfoActivity activity;

    ContactsInfoDeleteHandler(final ContactsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.delete_contact_failed));
                break;
            case 1:
                this.activity.addressBookDoc.updateContact(this.activity.contact, false);
                final ContactDao contactDb = ContactDao.getInstance(this.activity.addressBookDoc.getUid(), AppApplication.getInstance(this.activity));
                // The row is found by the contact's uid boxed as Integer, the same key
                // ContactsInfoLoadHandler uses when it saves or updates the row.
                contactDb.deleteById(Integer.valueOf(this.activity.contact.getUid()));
                this.activity.finish();
                break;
        }
        // Dismissal still runs after finish(), because finish() does not end this method.
        AppUtils.dismissDialog();
    }
}
