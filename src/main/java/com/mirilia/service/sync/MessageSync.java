/*
 * When a push timestamp is nonzero and newer than the stored message time, asks the session to
 * start its services and persists the new message time; no server call is made here. Queue L marks
 * the pass in progress: it is checked empty, offered to, and then polled, or polled by run on an
 * exception.
 */
package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.utils.LogHelper;

public class MessageSync extends Thread {

    private Context context;

    private AddressBookDoc session;

    private ServicePushTimeDBService userUpdater;

    private long timestamp;

    public MessageSync(long timestamp, AddressBookDoc session, Context context) {
        super();
        this.timestamp = timestamp;
        this.context = context;
        this.session = session;
    }

    public synchronized void sync() {
            if (session.getQueueL().size() == 0) {
                // A timestamp of 0 never triggers anything, even if the stored time is below 0.
                if (timestamp != 0
                        && timestamp > session.getFriendPushTimesTamp()
                            .getMessageCTime()) {

                    session.getQueueL().offer(0);

                    LogHelper.AppLog
                        .info("free", "server push  servicePushTimesTamp  getMessageCTime"
                                        + timestamp);
                    session.startServices();

                    // The time is advanced as long as startServices returned without throwing.
                    session.getFriendPushTimesTamp().setMessageCTime(timestamp);
                    userUpdater =
                            ServicePushTimeDBService.getInstance(session
                                .getContactUid(), context);
                    AddressBookRecord ur =
                            new AddressBookRecord(0, session
                                .getFriendPushTimesTamp());
                    userUpdater.savePushTimestamp(ur);

                    session.getQueueL().poll();
                }
            }
            // Key 7 is set to 0 on both the normal path and the exception path, unlike the other
            // syncs, which set 1 on the normal path.
            if (!session.getCountMap().containsKey(7)) {
                session.getCountMap().put(7, 0);
            }
    }

    @Override
    public void run() {
        try {
            this.sync();
        } catch (Exception e) {

            if (!session.getCountMap().containsKey(7)) {
                session.getCountMap().put(7, 0);
            }
            session.getQueueL().poll();
            LogHelper.AppLog.debug("free",
                "AccountSynch accountSynch" + e.toString());
            e.printStackTrace();
        }

    }
}
