/*
 * Refreshes the signed-in user's own profile from the server when a push timestamp is newer than
 * the stored member time. The request carries the stored location's extra value, or an empty
 * string when no location is stored. A returned contact whose uid matches the session becomes the
 * session contact, AppConfig.selfContact and row 0 of the contact table. Queue K marks the pass in
 * progress, and key 0 of the count map gets 1 after a normal pass or 0 after an exception, if it
 * is absent.
 */
package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.response.ContactDetail;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ContactNameUtil;

public class SelfProfileSync extends Thread {

    private Context context;

    private AddressBookDoc session;

    private SchoolDBService settingsStore;

    private ContactDao contactStore;

    private ServicePushTimeDBService userUpdater;

    /**
     * Push time that becomes the stored member time on success.
     */
    private long timestamp;

    public SelfProfileSync(long timestamp, AddressBookDoc session,
            Context context) {
        super();
        this.timestamp = timestamp;
        this.context = context;
        this.session = session;
        this.contactStore = ContactDao.getInstance(session.getContactUid(), context);
        this.settingsStore = SchoolDBService.getInstance(context);
    }

    public synchronized void sync() {
            // The lock is this instance's monitor only; work starts only while queue K is empty.
            if (session.getQueueK().size() == 0) {
                if (timestamp > session.getFriendPushTimesTamp()
                    .getMemberCTime()) {

                    session.getQueueK().offer(0);

                    ContactDetail members = null;
                    FeedLink fl = LocationDBService.getInstance(context.getApplicationContext()).getLocation();
                    if(fl!=null)
                    {
                         members =
                                 ServerApi.getUserInfoBeta(
                                         session.getContactUid(),fl.getExtra(), context);
                    }
                    else
                    {
                         members =
                                 ServerApi.getUserInfoBeta(
                                         session.getContactUid(),"", context);
                    }

                    // Success needs a non-null reply whose getIndex() is 1 and which carries a
                    // contact. Anything else leaves the member time unchanged, so a later push
                    // retries.
                    if (members != null) {
                        if (members.getIndex() == 1) {
                            if (null != members.getContact()) {
                                Contact c = members.getContact();
                                // A contact with a different uid is not stored, yet the member
                                // time below still advances.
                                if (c.getUid() == session.getContactUid()) {
                                    session.setContact(c);
                                    AppConfig.selfContact = c;
                                    // The display name is computed before the row is written, so
                                    // the stored self row carries it.
                                    c.setFinalName(ContactNameUtil
                                        .getDisplayName(c, false));
                                    contactStore.replaceSelf(new DBContact(0, c));
                                    session.notifyListenersRefresh();
                                }
                                session.getFriendPushTimesTamp()
                                    .setMemberCTime(timestamp);

                                userUpdater = ServicePushTimeDBService
                                    .getInstance(session.getContactUid(), context);
                                AddressBookRecord ur =
                                        new AddressBookRecord(0, session
                                            .getFriendPushTimesTamp());
                                userUpdater.savePushTimestamp(ur);
                            }
                        }
                    }
                    session.getQueueK().poll();
                }
            }

            // Written only if absent, so a 0 recorded by an earlier failed run stays.
            if (!session.getCountMap().containsKey(0)) {
                session.getCountMap().put(0, 1);
            }
    }

    @Override
    public void run() {
        try {
            this.sync();
        } catch (Exception e) {
            if (!session.getCountMap().containsKey(0)) {
                session.getCountMap().put(0, 0);
            }
            session.getQueueK().poll();
            e.printStackTrace();
        }
    }
}
