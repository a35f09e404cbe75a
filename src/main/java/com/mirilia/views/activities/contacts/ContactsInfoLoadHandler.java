/*
 * Applies a friend-status lookup for a contact on ContactsInfoActivity and logs how long it took.
 * Every message builds a LoadRecord with action id 53, the friend id and the time elapsed since
 * the activity's startTimeMillis. The record is saved with status 2 on failure and 1 on success.
 * On success, the first returned contact's status and friend id are copied into the activity's
 * contact. That contact is then saved or updated in ContactDao, removed from recommendations, and
 * used to pick the label and badge in nameView and avatarView. The dialog is dismissed after any
 * message.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.provider.StrangerFeedDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.StrangeFeedLoader;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.custom_views.StyledToast;

import java.util.List;

class ContactsInfoLoadHandler extends Handler {
    final ContactsInfoActivity activity;
    /**
     * Holds the failure toast shown for a what of 0, and stays null until the first failure.
     */
    StyledToast loadingDialog;

    public ContactsInfoLoadHandler(final ContactsInfoActivity activity) {
        this.loadingDialog = null;
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        final LoadRecord record = new LoadRecord();
        record.setUid(this.activity.addressBookDoc.getUid());
        record.setActId(53);
        // friendId is read before the switch, so the record carries the id known before this
        // lookup even when the success path changes it.
        record.setTuid((int) this.activity.friendId);
        final long endTime = System.currentTimeMillis();
        record.setStartTime(this.activity.startTimeMillis);
        record.setEndTime(endTime);
        // Total time is the gap from the activity's start time to now; for example, a start of
        // 1000 ms and a current time of 1850 ms give 850.
        record.setTotalTime(endTime - this.activity.startTimeMillis);
        // Any what other than 0 or 1 still builds the record but saves nothing, and only the
        // dialog is dismissed.
        switch (msg.what) {
            case 0:
                this.activity.nameView.setText(R.string.sync_contact_add);
                this.activity.avatarView.setImageResource(R.drawable.addfriend_bg);
                (this.loadingDialog = new StyledToast(this.activity, 2, this.activity.getResources().getString(R.string.sync_contact_failed))).show();
                record.setStatus(2);
                StatCollector.saveRecordAsync(this.activity, record);
                break;
            case 1:
                // A what of 1 must carry a ContactSearch; a null payload would throw at
                // getContacts.
                final ContactSearch search = (ContactSearch) msg.obj;
                final ContactDao contactDb = ContactDao.getInstance(this.activity.addressBookDoc.getUid(), AppApplication.getInstance(this.activity));
                final List<Contact> contactsList = search.getContacts();
                // Only the first returned contact is used; a null or empty list, or no contact on
                // the activity, skips all of the updates below.
                if (this.activity.contact != null && contactsList != null && contactsList.size() != 0) {
                    this.activity.contact.setStatus(contactsList.get(0).getStatus());
                    this.activity.contact.setFriendId(contactsList.get(0).getFriendId());
                    // The address book is updated with both flags true before the new friend id is
                    // copied to the activity.
                    this.activity.addressBookDoc.updateContact(this.activity.contact, true, true);
                    this.activity.friendId = contactsList.get(0).getFriendId();
                    if (this.activity.contact != null) {
                        // The database row is keyed by the contact's uid: it is inserted when
                        // missing and updated otherwise.
                        if (!contactDb.exists(Integer.valueOf(this.activity.contact.getUid()))) {
                            contactDb.saveContact(new DBContact(this.activity.contact.getUid(), this.activity.contact));
                        } else {
                            contactDb.updateContact(new DBContact(this.activity.contact.getUid(), this.activity.contact));
                        }
                        // The contact is removed from the recommendation store by user id,
                        // whatever its friend status.
                        RecommendDBService.getInstance(this.activity.addressBookDoc.getUid(), this.activity).deleteByUserId(this.activity.contact.getUserId());
                        // For a confirmed friend, stranger feeds from that uid are deleted and the
                        // stranger feed loader runs again.
                        if (this.activity.contact.isSureFriend()) {
                            StrangerFeedDBService.getInstance(this.activity.addressBookDoc.getUid(), AppApplication.getInstance(AppApplication.getInstance(this.activity))).deleteFeed(this.activity.contact.getUid());
                            new StrangeFeedLoader(this.activity, this.activity.addressBookDoc.getUid()).loadStrangeFeeds();
                        }
                        // A non-friend already in the address book under contactId shows the
                        // waiting label and the follow badge. A non-friend not found there shows
                        // the inviting label when utp is 3 and the add label otherwise. A
                        // confirmed friend gets the friend label and badge.
                        if (!this.activity.contact.isSureFriend()) {
                            final Contact existUserInBook = this.activity.addressBookDoc.findById((long) this.activity.contactId);
                            if (existUserInBook != null) {
                                this.activity.nameView.setText(this.activity.getResources().getString(R.string.sync_contact_waiting));
                                this.activity.avatarView.setImageResource(R.drawable.followfriend_bg);
                                // postInvalidate requests a redraw of the name view, and it can be
                                // called from any thread.
                                this.activity.nameView.postInvalidate();
                            } else {
                                if (this.activity.contact.getUtp() == 3) {
                                    this.activity.nameView.setText(R.string.sync_contact_inviting);
                                } else {
                                    this.activity.nameView.setText(R.string.sync_contact_add);
                                }
                                this.activity.avatarView.setImageResource(R.drawable.addfriend_bg);
                            }
                        } else if (this.activity.contact.isSureFriend()) {
                            this.activity.nameView.setText(R.string.sync_contact_friend);
                            this.activity.avatarView.setImageResource(R.drawable.friend);
                        } else {
                            if (this.activity.contact.getUtp() == 3) {
                                this.activity.nameView.setText(R.string.sync_contact_inviting);
                            } else {
                                this.activity.nameView.setText(R.string.sync_contact_add);
                            }
                            this.activity.avatarView.setImageResource(R.drawable.addfriend_bg);
                        }
                        // The info fragment's header is rebuilt after the contact and the labels
                        // change.
                        this.activity.infoFragment.bindHeader();
                    }
                }
                // The cache refresh and the success record run for every what of 1, including when
                // the update above was skipped.
                this.activity.addressBookDoc.refreshCache();
                record.setStatus(1);
                StatCollector.saveRecordAsync(this.activity, record);
                break;
        }
        AppUtils.dismissDialog();
    }
}
