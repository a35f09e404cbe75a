package com.mirilia.service.sync;

import android.content.Context;
import android.content.Intent;

import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.response.IntPair;

public class UnreadFeedSync extends Thread {

    private Context context;

    private AddressBookDoc session;

    private long timestamp;

    public static long lastSyncTime = -1;

    public UnreadFeedSync(long timestamp, AddressBookDoc session,
            Context context) {
        super();
        this.timestamp = timestamp;
        this.context = context;
        this.session = session;
    }

    private void sendUnreadBroadcast() {
        Intent in = new Intent();
        in.setAction("com.mirilia.unreaderfeed");
        context.sendBroadcast(in);
    }

    public synchronized void sync() {
            if (session.getQueueO().size() == 0
                    && lastSyncTime != -1
                    && timestamp > lastSyncTime) {
                session.getQueueO().offer(0);

                IntPair unreadfeedCount =
                        ServerApi.getFeedUnreadCount(session
                            .getContactUid(), lastSyncTime);
                {
                    if (unreadfeedCount.getSecond() == 1) {
                        if (unreadfeedCount.getFirst() > 0) {
                            int curVal =
                                    AppApplication.getInstance(context)
                                        .getUnReadFeedCount();
                            AppApplication.getInstance(context).setUnReadFeedCount(
                                curVal + unreadfeedCount.getFirst());
                        }
                        lastSyncTime = timestamp;
                        sendUnreadBroadcast();
                    }
                    session.getQueueO().poll();
                }

            }

            if (!session.getCountMap().containsKey(8)) {
                session.getCountMap().put(8, 1);
            }

    }

    @Override
    public void run() {
        try {
            this.sync();
        } catch (Exception e) {
            if (!session.getCountMap().containsKey(8)) {
                session.getCountMap().put(8, 0);
            }
            session.getQueueO().poll();
            e.printStackTrace();
        }
    }
}
