/*
 * Refreshes the stored message configurations from the server when a push timestamp is newer than
 * the stored config time. Queue Q of the session serves as an in-progress marker: it is offered to
 * before the fetch and polled after it, or polled in run on an exception. A successful fetch
 * upserts each configuration by id and persists the new config time. Key 10 of the count map gets
 * 1 after a normal pass or 0 after an exception, if it is absent.
 */
package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.response.MessageConfigs;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.MessageConfig;
import com.mirilia.provider.MessageConfigDBService;
import com.mirilia.provider.MessageConfigEntry;
import com.mirilia.provider.ServicePushTimeDBService;

import java.util.List;

public class ConfigSync extends Thread {

    private Context context;

    private AddressBookDoc session;

    private MessageConfigDBService configStore;

    private ServicePushTimeDBService userUpdater;

    private long timestamp;

    public ConfigSync(long timestamp, AddressBookDoc session, Context context) {
        super();
        this.timestamp = timestamp;
        this.context = context;
        this.session = session;
        this.configStore =
                MessageConfigDBService.getInstance(session.getContactUid(),
                    context);

    }

    /**
     * The lock is this instance's monitor only. Nothing happens unless queue Q is empty and
     * timestamp exceeds the stored config time.
     */
    public synchronized void sync() {
            if (session.getQueueQ().size() == 0) {
                if (timestamp > session.getFriendPushTimesTamp()
                    .getConfigCTime()) {
                    session.getQueueQ().offer(0);
                    MessageConfigs messageConfigs =
                            ServerApi.getMessageConfig();
                    // Only version 1 with a non-null list counts as success. Otherwise the config
                    // time stays put, so a later push retries.
                    if (messageConfigs.getVersion() == 1) {
                        if (null != messageConfigs.getConfigs()) {
                            List<MessageConfig> list =
                                    messageConfigs.getConfigs();

                            for (int i = 0; i < list.size(); i++) {
                                // Delete followed by insert by id acts as an upsert: a listed id
                                // replaces its row, and stored configs missing from the list are
                                // kept.
                                configStore.deleteMessageConfig(list.get(i)
                                    .getId().intValue());
                                configStore
                                    .insertMessageConfig(new MessageConfigEntry(
                                        list.get(i).getId(), list.get(i)));
                            }
                            session.getFriendPushTimesTamp().setConfigCTime(
                                timestamp);
                            userUpdater =
                                    ServicePushTimeDBService.getInstance(
                                        session.getContactUid(), context);
                            AddressBookRecord ur =
                                    new AddressBookRecord(0, session
                                        .getFriendPushTimesTamp());
                            userUpdater.savePushTimestamp(ur);
                        }
                    }
                    session.getQueueQ().poll();
                }

            }

            // Written only if absent, so an earlier value for key 10 is never overwritten.
            if (!session.getCountMap().containsKey(10)) {
                session.getCountMap().put(10, 1);
            }
    }

    @Override
    public void run() {
        try {
            this.sync();
        } catch (Exception e) {
            if (!session.getCountMap().containsKey(10)) {
                session.getCountMap().put(10, 0);
            }
            session.getQueueQ().poll();
            e.printStackTrace();
        }
    }
}
