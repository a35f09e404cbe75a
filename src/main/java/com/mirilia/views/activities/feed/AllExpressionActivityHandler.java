/*
 * Handles the result of a contact lookup on the handler's thread. Message 0 shows a failure toast.
 * Message 1 carries a ContactSearch: its first contact is resolved through the address book and
 * then inserted or updated in the contact table. When that contact is a sure friend, its stranger
 * feed entries are deleted and the stranger feeds reload. Every message, whatever its code, ends
 * by dismissing the dialog.
 */
package com.mirilia.views.activities.feed;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.StrangerFeedDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.StrangeFeedLoader;

import java.util.List;

class AllExpressionActivityHandler extends Handler {
    /**
     * Activity whose address book, adapter and strings every branch uses.
     */
    final AllExpressionActivity activity;

    AllExpressionActivityHandler(AllExpressionActivity allExpressionActivity) {
        activity = allExpressionActivity;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AppUtils.showToast(activity, activity.getString(R.string.get_contact_info_has_failed));
                break;
            case 1:
                final ContactSearch contactSearch = (ContactSearch) msg.obj;
                final ContactDao contactDao = ContactDao.getInstance(activity.addressBook.getUserId(), AppApplication.getInstance(activity));
                final List<Contact> searchedContacts = contactSearch.getContacts();
                // Only the first search hit is used. An empty list skips storage, but the adapter
                // below is still refreshed.
                if (!AppUtils.isCollectionEmpty(searchedContacts)) {

                    Contact contact = activity.addressBook.resolveContact(searchedContacts.get(0), true, true);

                    // resolveContact can give null, in which case nothing is written.
                    if (contact != null) {
                        // Insert or update keyed by uid, so one row is kept per contact.
                        if (!contactDao.exists(contact.getUid())) {
                            contactDao.insert(new DBContact(contact.getUid(), contact));
                        } else {
                            contactDao.update(new DBContact(contact.getUid(), contact));
                        }
                        // A confirmed friend's entries are removed by uid from the stranger feed
                        // store, then the stranger feeds are loaded again.
                        if (contact.isSureFriend()) {
                            StrangerFeedDBService.getInstance(activity.addressBook.getUserId(), AppApplication.getInstance(AppApplication.getInstance(activity))).deleteFeed(contact.getUid());
                            new StrangeFeedLoader(activity, activity.addressBook.getUserId()).loadStrangeFeeds();
                        }
                    }
                }
                // Runs for every message 1, whether or not a contact was stored.
                activity.adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
        AppUtils.dismissDialog();

    }
}
