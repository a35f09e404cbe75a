/*
 * Pulls the friend list from the server and merges it into the session's in-memory contacts and
 * the contact table. This happens incrementally when a push timestamp exceeds the stored friend
 * time, or as a full resync started through the callback constructor. Queue J of the session
 * receives a marker before the fetch. The incremental path polls that marker itself, while the
 * path for a stored friend time of -1 passes a successful fetch on to AddressBookSyncThread.
 * Incremental saves persist the friend time and report 1 to the callback; incremental misses and
 * exceptions report 0.
 */
package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.ContactPageInfo;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.provider.StrangerFeedDBService;
import com.mirilia.service.common.config.AppConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FriendSync extends Thread {

    /**
     * Optional. It is null for threads built with the timestamp constructor, and then no result is
     * reported.
     */
    private SyncCallback callback;

    private long timestamp;

    /**
     * Set only when the server returned a non-empty contact list. Otherwise it stays null, and
     * saveFriends then only saves the timestamp.
     */
    private List<Contact> friends;

    /**
     * When true, the stored friend time is reset to 0 before the fetch, and the server's timestamp
     * replaces this.timestamp.
     */
    private boolean fullResync = false;

    private Context context;

    private AddressBookDoc session;

    private CopyOnWriteArrayList<Contact> friendStore = null;

    private SchoolDBService settingsStore;

    private ContactDao contactStore;

    private ServicePushTimeDBService userUpdater;

    public FriendSync(long timestamp, AddressBookDoc session, Context context) {
        super();
        this.timestamp = timestamp;
        this.session = session;
        this.friendStore = session.getContacts();
        this.context = context;
        this.contactStore = ContactDao.getInstance(session.getContactUid(), context);
        this.settingsStore = SchoolDBService.getInstance(context);

    }

    /**
     * Starts with timestamp 0, so a full resync advances nothing unless the server returns
     * contacts. For example, an empty reply leaves timestamp at 0, which is not above the reset
     * time of 0, so the callback gets 0.
     */
    public FriendSync(SyncCallback callback, boolean fullResync,
            AddressBookDoc session, Context context) {
        this(0, session, context);
        this.callback = callback;
        this.fullResync = fullResync;
    }

    private void saveFriends() {

        if (friends != null && !(friends.size() == 0)) {
            for (int i = 0, length = friends.size(); i < length; i++) {
                Contact f = friends.get(i);
                // Any in-memory entry with the same uid is removed before the fresh copy is
                // written back.
                if (session.getContactByUid(f.getUid()) != null) {
                    session.removeContact(f, false);
                }

                session.updateContact(f, true, false);

                // Upserts the row: an insert when the uid is unknown, an update otherwise.
                boolean exists = contactStore.exists(f.getUid());
                if (exists == false) {
                    contactStore.saveContact(new DBContact(f.getUid(), f));
                } else {
                    contactStore.updateContact(new DBContact(f.getUid(), f));
                }

                StrangerFeedDBService db =
                        StrangerFeedDBService
                            .getInstance(session.getContactUid(), AppApplication
                                .getInstance(context));
                // Confirmed friends have the stranger feed entry for their uid deleted.
                if (f.isSureFriend()) {
                    db.deleteFeed(f.getUid());
                }

            }
        }

        if ((friends != null && friends.size() > 0)) {
            ContactDao contactStore =
                    ContactDao.getInstance(session.getContactUid(), context);
            AppConfig.selfContact = session.getContact();
            // Self is stored as row 0 and listeners are told to refresh, but only when at least
            // one friend was saved.
            contactStore.replaceSelf(new DBContact(0, session.getContact()));
            session.notifyListenersRefresh();
        }

        session.getFriendPushTimesTamp().setFriendCTime(timestamp);
        userUpdater =
                ServicePushTimeDBService.getInstance(session.getContactUid(),
                    context);
        AddressBookRecord ur =
                new AddressBookRecord(0, session.getFriendPushTimesTamp());
        userUpdater.savePushTimestamp(ur);

        if (!session.getCountMap().containsKey(3)) {
            session.getCountMap().put(3, 1);
        }
        if (callback != null) {
            callback.onSyncFinished(1);
        }
    }

    public synchronized void sync() {
        // The queue check applies only to full resyncs. A newer push timestamp proceeds even while
        // queue J already holds a marker.
        if ((session.getQueueJ().size() == 0 && fullResync)
                || (timestamp > session.getFriendPushTimesTamp()
                    .getFriendCTime())) {

            session.getQueueJ().offer(0);

            ContactPageInfo resultSet = null;

            if (fullResync) {
                session.getFriendPushTimesTamp().setFriendCTime(0);

            }

            resultSet =
                    ServerApi.getFriendListSimple(session.getContactUid(),
                        session.getFriendPushTimesTamp().getFriendCTime());

            if (resultSet.getTotal() == 1) {
                if (resultSet.getContacts() != null
                        && resultSet.getContacts().size() != 0) {
                    if (fullResync) {
                        timestamp = resultSet.getTimestamp();
                    }
                    friends = resultSet.getContacts();

                }
            }

            // A stored friend time of -1 triggers a rebuild. The in-memory contacts are replaced
            // by the fetched list and listeners get event 3. On success, the contact table is
            // emptied and AddressBookSyncThread is started with the same callback and timestamp.
            if (session.getFriendPushTimesTamp().getFriendCTime() == -1) {

                friendStore.clear();
                if (friends != null && friends.size() > 0) {
                    friendStore.addAll(friends);
                }
                session.refreshAll();
                session.setLoading(true);
                session.notifyListeners(3);

                if (resultSet != null
                        && (resultSet.getTotal() == 1)) {
                    contactStore.deleteAllContacts();
                    new AddressBookSyncThread(callback, timestamp, session,
                        context).start();
                    if (resultSet.getContacts() != null
                            && resultSet.getContacts().size() != 0) {
                        ContactDao contactStore =
                                ContactDao.getInstance(session.getContactUid(), context);
                        AppConfig.selfContact = session.getContact();
                        contactStore.replaceSelf(new DBContact(0, session.getContact()));
                    }
                }

                else {
                    // On this path, only a failed fetch polls queue J.
                    session.getQueueJ().poll();
                }

            } else {

                // On the incremental path, a stored time of 100 and a push of 150 save the friends
                // and leave the stored time at 150.
                if (timestamp > session.getFriendPushTimesTamp()
                    .getFriendCTime()) {
                    if (resultSet != null
                            && (resultSet.getTotal() == 1)) {
                        saveFriends();
                    }
                    session.getQueueJ().poll();
                } else {
                    session.getQueueJ().poll();
                    if (callback != null) {
                        callback.onSyncFinished(0);
                    }
                }
            }

        } else {
            if (!session.getCountMap().containsKey(3)) {
                session.getCountMap().put(3, 1);
            }
        }
    }

    @Override
    public void run() {
        try {
            this.sync();
        } catch (Exception e) {

            // Exceptions always poll queue J and report 0, but they leave key 3 of the count map
            // untouched.
            session.getQueueJ().poll();
            if (callback != null) {
                callback.onSyncFinished(0);
            }
            e.printStackTrace();
        }
    }

}
