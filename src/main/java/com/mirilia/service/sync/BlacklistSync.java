/*
 * Replaces the locally stored blacklist with the server's copy when a push timestamp is newer than
 * the stored blacklist time, then removes each blocked user from the contact table and from the
 * in-memory address book. Queue V of the session marks a pass in progress. Work starts only when
 * the queue is empty, a 0 is offered before the fetch and polled afterwards, and run polls it
 * again if sync throws. On success the blacklist time is advanced and persisted, and key 14 of the
 * session's count map records 1 after a normal pass or 0 after an exception, whichever is written
 * first.
 */
package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.response.PagedItems;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.BlockContact;
import com.mirilia.provider.BlockContactDBService;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.ServicePushTimeDBService;

import java.util.List;

public class BlacklistSync extends Thread {

    private Context context;

    private AddressBookDoc session;

    private BlockContactDBService blacklistStore;

    private ServicePushTimeDBService userUpdater;

    private ContactDao contactStore;

    /**
     * Push time that started this sync; on success it becomes the stored blacklist time.
     */
    private long timestamp;

    public BlacklistSync(long timestamp, AddressBookDoc session,
            Context context) {
        super();
        this.timestamp = timestamp;
        this.context = context;
        this.session = session;
        this.blacklistStore =
                BlockContactDBService.getInstance(session.getContactUid(),
                    context);
        this.contactStore = ContactDao.getInstance(session.getContactUid(), context);

    }

    /**
     * The lock is this object's own monitor, so it does not serialize separate BlacklistSync
     * instances. A timestamp equal to the stored time does nothing: with a stored time of 500 and
     * a timestamp of 500, the fetch is skipped.
     */
    public synchronized void sync() {
            if (session.getQueueV().size() == 0) {
                if (timestamp > session.getFriendPushTimesTamp()
                    .getBlCTime()) {
                    session.getQueueV().offer(0);

                    PagedItems bl =
                            ServerApi.getBlackList(session.getContactUid(),1);
                    // Only getLimit() of 1 with non-null items counts as success. Any other reply
                    // skips to the poll and leaves the stored time unchanged, so a later push
                    // retries.
                    if ((bl.getLimit()==1)&&(null!=bl.getItems())) {
                            List<BlockContact> blockContacts = bl.getItems();
                            // Clearing happens before the emptiness check, so a successful but
                            // empty list leaves no blocked contacts stored.
                            blacklistStore.clearBlockContacts();

                            if (blockContacts != null
                                    && blockContacts.size() != 0) {
                                for (int i = 0; i < blockContacts.size(); i++) {
                                    // Each entry is tagged type 1 before it is saved, then deleted
                                    // from the contact table and, if the session holds it, removed
                                    // from the session.
                                    blockContacts.get(i).setType(1);
                                    blacklistStore
                                        .saveBlockContact(blockContacts.get(i));
                                    contactStore.deleteById(blockContacts.get(i).getUid());
                                    Contact c =
                                            session
                                                .getContactByUid(blockContacts
                                                    .get(i).getUid());
                                    if (c != null) {
                                        session.removeContact(c, true);
                                    }
                                }
                            }

                            session.getFriendPushTimesTamp().setBlCTime(
                                timestamp);
                            userUpdater =
                                    ServicePushTimeDBService.getInstance(
                                        session.getContactUid(), context);
                            AddressBookRecord ur =
                                    new AddressBookRecord(0, session
                                        .getFriendPushTimesTamp());
                            userUpdater.savePushTimestamp(ur);

                    }
                    session.getQueueV().poll();
                }

            }

            if (!session.getCountMap().containsKey(14)) {
                session.getCountMap().put(14, 1);
            }
    }

    @Override
    public void run() {
        try {
            this.sync();
        } catch (Exception e) {
            if (!session.getCountMap().containsKey(14)) {
                session.getCountMap().put(14, 0);
            }
            session.getQueueV().poll();
            e.printStackTrace();
        }
    }
}
