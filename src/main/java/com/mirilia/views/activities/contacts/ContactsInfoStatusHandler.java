/*
 * Handles the result of removing a contact's relationship while ContactsInfoActivity stays open. A
 * what of 1 updates the address book with false and deletes the ContactDao row by uid. It then
 * resets the label and badge to the invite or add state, sets the contact's status to 2 and
 * rebuilds the fragment header. A what of 0 shows the delete-failed toast. Afterwards the
 * activity's loadingDialog is closed if it is showing.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.provider.ContactDao;
import com.mirilia.utils.AppUtils;

class ContactsInfoStatusHandler extends Handler {
    final ContactsInfoActivity activity;

    ContactsInfoStatusHandler(final ContactsInfoActivity activity) {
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
                contactDb.deleteById(Integer.valueOf(this.activity.contact.getUid()));
                // A utp of 3 shows the inviting label and any other value shows the add label, the
                // same rule ContactsInfoLoadHandler applies.
                if (this.activity.contact.getUtp() == 3) {
                    this.activity.nameView.setText(R.string.sync_contact_inviting);
                } else {
                    this.activity.nameView.setText(R.string.sync_contact_add);
                }
                this.activity.avatarView.setImageResource(R.drawable.addfriend_bg);
                // Status 2 is set on the in-memory contact after its database row is deleted, so
                // only the object shown by bindHeader carries it.
                this.activity.contact.setStatus(2);
                this.activity.infoFragment.bindHeader();
                break;
        }
        // This handler closes the activity's own loadingDialog instead of calling
        // AppUtils.dismissDialog.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
