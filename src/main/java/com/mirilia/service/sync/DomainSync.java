/*
 * Reloads the domain list from the server when a push timestamp is newer than the stored domain
 * time. Each domain's speed is measured before it is saved, the list is published through
 * AppConfig.domainList, and SpeedNodeSelector is then asked to select the next node. Queue P of
 * the session marks a run in progress: it is checked empty, offered to before the fetch, and
 * polled after it or in run on failure. On success the domain time is persisted, and key 9 of the
 * count map records 1 after a normal pass or 0 after an exception, if not already set.
 */
package com.mirilia.service.sync;

import android.content.Context;

import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.response.DomainList;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.DomainProvider;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.model.Domain;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.SpeedNodeSelector;

import java.util.ArrayList;

public class DomainSync extends Thread {

    private Context context;

    private AddressBookDoc session;

    private DomainProvider domainStore;

    private ServicePushTimeDBService userUpdater;

    private long timestamp;

    private ArrayList<Domain> domains;

    /**
     * Last server response, kept on the instance; a getTotal() of 1 is treated as success.
     */
    private DomainList domainResult;

    public DomainSync(long timestamp, AddressBookDoc session, Context context) {
        super();
        this.timestamp = timestamp;
        this.context = context;
        this.session = session;
        this.domainStore = DomainProvider.getInstance(context);

    }

    public synchronized void sync() {

        if (session.getQueueP().size() == 0) {
            if (timestamp > session.getFriendPushTimesTamp().getDomainCTime()) {
                LogHelper.AppLog.info("free", "DomainSynch  timesTamp  "
                                + timestamp);
                LogHelper.AppLog.info("free", "DomainSynch  timesTamp  "
                                + session.getFriendPushTimesTamp().getDomainCTime());

                session.getQueueP().offer(0);

                domainResult = ServerApi.getDomainList();
                if (domainResult.getTotal() == 1) {
                    LogHelper.AppLog
                        .info("free",
                            "if(getDomainListResult.getResult()==AddressBookDoc.SUCCESS)   ");
                    domains = domainResult.getDomains();
                    // All stored domains are deleted before the new ones are saved, so after a
                    // full pass the table holds only the fetched list.
                    domainStore.deleteAllDomains();
                    for (int i = 0; i < domains.size(); i++) {
                        // Speed is measured one domain at a time inside the loop, so the pass
                        // takes as long as all the measurements added together.
                        domains.get(i).setSpeed(SpeedNodeSelector.measureSpeed(domains.get(i)));
                        domainStore.saveDomain(domains.get(i));
                    }
                    AppConfig.domainList = domains;
                    session.getFriendPushTimesTamp().setDomainCTime(timestamp);
                    userUpdater =
                            ServicePushTimeDBService.getInstance(session
                                .getContactUid(), context);
                    AddressBookRecord ur =
                            new AddressBookRecord(0, session
                                .getFriendPushTimesTamp());
                    userUpdater.savePushTimestamp(ur);
                    // Node selection is requested only after the new list is published and the
                    // timestamp is saved.
                    SpeedNodeSelector.getInstance().selectNextNode();

                }
                session.getQueueP().poll();
            }
        }

        if (!session.getCountMap().containsKey(9)) {
            session.getCountMap().put(9, 1);
        }
    }

    @Override
    public void run() {
        try {
            this.sync();
        } catch (Exception e) {
            if (!session.getCountMap().containsKey(9)) {
                session.getCountMap().put(9, 0);
            }
            session.getQueueP().poll();
            e.printStackTrace();
        }
    }
}
