/*
 * Runs the background polling loop for NotificationService. Each pass may cancel per-contact
 * notifications, then fetches push timestamps from the server. It then starts one sync thread for
 * each data kind whose queue on the shared address book is empty, and sleeps for a number of
 * intervals. All state is shared through the owning service (address book, user id, handlers) and
 * the static AppConfig flags. AppConfig.exitSystem is checked between steps so the loop can end
 * mid-pass. syncPushTimestamp must succeed before any sync thread starts, because each thread is
 * given a change time read from the timestamp it stored.
 */
package com.mirilia.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilia.api.ServerApi;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.ServicePushTimesTamp;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.sync.AvatarDownloadThread;
import com.mirilia.service.sync.BlacklistSync;
import com.mirilia.service.sync.ConfigSync;
import com.mirilia.service.sync.DomainSync;
import com.mirilia.service.sync.FriendSync;
import com.mirilia.service.sync.FriendSyncThread;
import com.mirilia.service.sync.LocationUploadThread;
import com.mirilia.service.sync.MessageSync;
import com.mirilia.service.sync.NoticeSyncThread;
import com.mirilia.service.sync.SelfProfileSync;
import com.mirilia.service.sync.UnreadFeedSync;
import com.mirilia.utils.AppUtils2;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.ResourceSyncThread;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationLoop implements Runnable {
    final NotificationService service;
    /**
     * Incremented once for each avatar download started; once it exceeds 3, after four starts from
     * 0, no further avatar downloads begin.
     */
    int retryCount;
    /**
     * Each of these holds the last thread of its kind started by startSyncTasks; a later pass with
     * an empty queue replaces it with a new thread.
     */
    private FriendSync friendSyncTask;
    private SelfProfileSync accountSyncTask;
    private NoticeSyncThread notificationSyncTask;
    private ConfigSync messageConfigSyncTask;
    private DomainSync domainSyncTask;
    private MessageSync messageSyncTask;
    private UnreadFeedSync feedSyncTask;

    public NotificationLoop(NotificationService service) {
        this.service = service;
        this.retryCount = 0;
    }

    /**
     * Starts the sync threads for one pass. It does nothing when there is no token, services are
     * disabled, syncing is suspended, or the timestamp fetch fails. AppConfig.syncSuspended is
     * re-read before each start, so a suspension set while this pass runs stops the remaining
     * starts.
     */
    private void startSyncTasks() {
        if (AppConfig.currentToken == null || AppConfig.currentToken.equals("")) {
            return;
        }
        if (!this.service.addressBook.isServicesEnabled() || AppConfig.syncSuspended) {
            return;
        } else if (this.syncPushTimestamp(this.service.userId)) {
            if (this.service.addressBook.getQueueJ().size() == 0 && !AppConfig.syncSuspended) {
                AppLog.info("NotificationService", "addressBookDoc.getSynchFriendListQueue().size()==0");
                // Friends sync
                this.friendSyncTask = new FriendSync(service.addressBook.getPushTimesTamp().getFriendCTime(), this.service.addressBook, this.service);
                this.friendSyncTask.start();
            } else {
                AppLog.debug("NotificationService", "addressBookDoc.getSynchFriendListQueue().size()!=0");
            }

            if (this.service.addressBook.getQueueK().size() == 0 && !AppConfig.syncSuspended) {
                AppLog.info("NotificationService", "addressBookDoc.getSynchAccountQueue().size()==0");
                // Account sync
                this.accountSyncTask = new SelfProfileSync(service.addressBook.getPushTimesTamp().getMemberCTime(), this.service.addressBook, this.service);
                this.accountSyncTask.start();

            }


            if (this.service.addressBook.getQueueM().size() == 0 && !AppConfig.syncSuspended) {
                AppLog.info("NotificationService", "addressBookDoc.getSynchNotificationListQueue().size()==0");
                // Notification list sync
                this.notificationSyncTask = new NoticeSyncThread(service.addressBook.getPushTimesTamp().getNotificaitonCTime(), this.service.noticeListener, this.service.addressBook, this.service);
                this.notificationSyncTask.start();
            }

            if (this.service.addressBook.getQueueV().size() == 0 && !AppConfig.syncSuspended) {
                // Black list sync
                new BlacklistSync(this.service.addressBook.getPushTimesTamp().getBlCTime(), this.service.addressBook, this.service).start();
            }

            // Domain, feed, message config and message syncs start only once the count map holds
            // more than 3 entries; later groups need more than 5 and more than 6 entries.
            if (this.service.addressBook.getCountMap().size() > 3) {
                // Domain sync
                if (this.service.addressBook.getQueueP().size() == 0 && !AppConfig.syncSuspended) {
                    AppLog.info("NotificationService", "addressBookDoc.getSynchDomainQueue().size()==0");
                    this.domainSyncTask = new DomainSync(this.service.addressBook.getPushTimesTamp().getDomainCTime(), this.service.addressBook, this.service);
                    this.domainSyncTask.start();
                } else {
                    AppLog.debug("NotificationService", "addressBookDoc.getSynchAppQueue().size()!=0 " + this.service.addressBook.getQueueP().size());
                }
                // Feed sync
                if (this.service.addressBook.getQueueO().size() == 0 && !AppConfig.syncSuspended) {
                    AppLog.info("NotificationService", "addressBookDoc.getSynchFeedQueue().size()==0");
                    this.feedSyncTask = new UnreadFeedSync(this.service.addressBook.getPushTimesTamp().getFeedCTime(), this.service.addressBook, this.service);
                    this.feedSyncTask.start();
                }

                // Message config sync
                if (this.service.addressBook.getQueueQ().size() == 0 && !AppConfig.syncSuspended) {
                    AppLog.info("NotificationService", "addressBookDoc.getSynchMessageConfigQueue().size()==0");
                    this.messageConfigSyncTask = new ConfigSync(this.service.addressBook.getPushTimesTamp().getConfigCTime(), this.service.addressBook, this.service);
                    this.messageConfigSyncTask.start();
                }

                // Message sync
                if (this.service.addressBook.getQueueL().size() == 0 && !AppConfig.syncSuspended) {
                    AppLog.info("NotificationService", "addressBookDoc.getSynchMessageQueue().size()==0");
                    this.messageSyncTask = new MessageSync(this.service.addressBook.getPushTimesTamp().getMessageCTime(), this.service.addressBook, this.service);
                    this.messageSyncTask.start();
                }
            }


            if (this.service.addressBook.getCountMap().size() > 5) {
                // The friend sync thread also needs key 12 to be absent from the count map.
                if (this.service.addressBook.getQueueS().size() == 0 && !this.service.addressBook.getCountMap().containsKey(12)) {
                    new FriendSyncThread(this.service.addressBook, this.service).start();
                }
            }

            if (this.service.addressBook.getCountMap().size() > 6) {
                // Head picture download
                if ((this.service.addressBook.getContact().getHeadPic() == null || this.service.addressBook.getContact().getHeadPic().equals("")) &&

                        this.service.addressBook.getQueueU().size() == 0 && AppConfig.currentUser.getUserType() == 3) {
                    // Starting from 0, downloads start at counts 0, 1, 2 and 3, so at most four
                    // attempts are made; an empty URL starts nothing and leaves the count
                    // unchanged.
                    if (this.retryCount > 3) {
                        AppLog.info("NotificationService", "head picture download retry limit reached");
                    } else if (!AppConfig.currentUser.getHeadPicUrl().equals("")) {
                        this.retryCount++;
                        new AvatarDownloadThread(AppConfig.currentUser.getHeadPicUrl(), this.service.addressBook, this.service).start();
                    }
                }
            }


            AppLog.info("NotificationService", "SendFailedFeedTask 1");
            // Check and send failed feeds
            SendFailedFeedTask task = new SendFailedFeedTask(this);
            task.start();
            AppLog.info("NotificationService", "SendFailedFeedTask 2");
        }
    }


    /**
     * Sleeps up to sleepTimes intervals of service.retryDelayMs each. It ends early when
     * exitSystem becomes true or the thread is interrupted. For example, 15 intervals of 2000 ms
     * wait 30 seconds.
     */
    private void sleepUntilExit(AddressBookDoc addressBook, int sleepTimes) {
        int sleepCount = 0;
        while (!AppConfig.exitSystem) {
            AppLog.info("NotificationService", "sleep  mark1 ");
            AppLog.info("NotificationService", "CSConstants.exitSystem " + AppConfig.exitSystem + "         ");
            AppLog.info("NotificationService", "service start ...." + System.currentTimeMillis());
            try {
                AppLog.info("NotificationService", "sleep  mark2 ");
                // sleep interval
                Thread.sleep(this.service.retryDelayMs);
                AppLog.info("NotificationService", "sleep  mark3 ");
                // Checking right after each sleep lets shutdown take effect within one interval
                // instead of after the full count.
                if (AppConfig.exitSystem) {
                    break;
                }


            } catch (InterruptedException e) {
                AppLog.info("NotificationService", "sleep  mark4 ");
                AppLog.info("NotificationService", "InterruptedException     " + e.toString());
                e.printStackTrace();
                break;
            }
            AppLog.info("NotificationService", "sleep  mark5 ");
            sleepCount++;


            AppLog.info("NotificationService", "sleep  mark12 " + sleepCount);
            // The wait ends when sleepCount reaches sleepTimes. A sleepTimes of 0 or less never
            // matches, so such a wait lasts until exit.
            if (sleepCount != sleepTimes) {
                AppLog.info("NotificationService", "sleep  mark8 ");
                AppLog.info("NotificationService", "service end ...." + System.currentTimeMillis());
            } else {
                AppLog.info("NotificationService", "sleep  mark6 ");
                if (AppConfig.exitSystem) {
                    AppLog.info("NotificationService", "sleep  mark7 ");
                }
                break;
            }
        }
        AppLog.info("NotificationService", "sleep  mark9 ");
    }


    /**
     * Returns true only when the network is connected and the server returned a timestamp. The
     * timestamp is stored on the address book for the sync threads, and the server's current time
     * is saved in the "mirilia" preferences.
     */
    private boolean syncPushTimestamp(int userId) {
        boolean result = false;
        Context context = AppApplication.getInstance(this.service);
        if (HttpHelper.isNetworkConnected(context)) {
            AppApplication application = AppApplication.getInstance(this.service);
            ServicePushTimesTamp timesTamp = ServerApi.getServicePushTimes(userId, application.getRsid());
            if (timesTamp != null) {
                this.service.addressBook.setPushTimesTamp(timesTamp);
                AppLog.info("resource_change_time", "changeTime " + timesTamp.getResourceChangeTime());
                SharedPreferences preferences = this.service.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("current_time", timesTamp.getCurrentTime());
                // commit writes the preference synchronously, so it is on disk before the resource
                // check below reads the same preferences.
                editor.commit();
                // Decides whether resources need a resync. When AppConfig.NO_VALUE is -1, the
                // saved "resource_change_time" (default -1) is compared with the server's value;
                // otherwise NO_VALUE itself is compared. For example, a saved 100 against a server
                // 120 starts a ResourceSyncThread.
                if (AppConfig.NO_VALUE == -1L) {
                    AppLog.info("resource_change_time", "changeTime11111111 ");
                    long savedChangeTime = preferences.getLong("resource_change_time", -1L);
                    if (savedChangeTime != timesTamp.getResourceChangeTime()) {
                        AppLog.info("resource_change_time", "changeTime2222 ");
                        new ResourceSyncThread(this.service.addressBook.getContactUid(), this.service, timesTamp.getResourceChangeTime()).start();
                    }
                } else if (AppConfig.NO_VALUE != timesTamp.getResourceChangeTime()) {
                    AppLog.info("resource_change_time", "not equal ");
                    new ResourceSyncThread(this.service.addressBook.getContactUid(), this.service, timesTamp.getResourceChangeTime()).start();
                }

                AppLog.info("NotificationService", "ServicePushTimesTamp         " + timesTamp.toString());
                result = true;
            }
        }
        return result;
    }

    /**
     * Uploads any stored location once, then repeats passes until exitSystem is set. Any exception
     * in a pass is logged and followed by a 4-interval wait, so one failed pass does not end the
     * loop.
     */
    @Override
    public void run() {
        Context context;

        Map<?, ?> countMap;
        int count = 0;
        Iterator<?> countMapIterator;
        // Set before the first pass because syncPushTimestamp and SendFailedFeedTask both read
        // service.userId.
        this.service.userId = this.service.addressBook.getContactUid();
        LocationDBService locationDBService = LocationDBService.getInstance(this.service);
        if (!(locationDBService.getLocation() == null)) {
            new LocationUploadThread(locationDBService.getLocation(), this.service.addressBook, this.service).start();
        }
        while (!AppConfig.exitSystem) {
            try {
                // Cancels the notification whose id equals each stored notice's sender uid. A uid
                // that fails to parse throws, and the catch below skips the rest of the pass.
                if (AppUtils2.shouldCancelNotifications(this.service)) {
                    Iterator<NoticeRecord> recordIterator;
                    List<NoticeRecord> list = NoticeDBService.getInstance(this.service.addressBook.getContactUid(),
                            this.service).loadContactNotices();
                    for (recordIterator = list.iterator(); recordIterator.hasNext(); ) {
                        this.service.notificationManager.cancel(
                                Integer.valueOf(recordIterator.next().getNotice().getFromUid()).intValue());
                    }
                }

                startSyncTasks();
                if (AppConfig.exitSystem) {
                    break;
                }

                sleepUntilExit(this.service.addressBook, 15);

                if (AppConfig.exitSystem) {
                    break;
                }

                context = AppApplication.getInstance(this.service);
                if (!((AppApplication) context).isScreenLocked()) {
                    // With the screen unlocked the pass waits 30 more intervals, 45 in all; with
                    // it locked, only the 15 above.
                    sleepUntilExit(this.service.addressBook, 30);
                }

            } catch (Exception e) {
                AppLog.info("NotificationService", "NotificationService MyThread    " + e.toString());
                e.printStackTrace();
                sleepUntilExit(this.service.addressBook, 4);
                if (AppConfig.exitSystem) {
                    break;
                }
            }

            countMap = this.service.addressBook.getCountMap();
            countMapIterator = countMap.entrySet().iterator();
            while (countMapIterator.hasNext()) {
                Object entry = countMapIterator.next();
                AppLog.info("NotificationService", "task id " + entry);
            }


            // count is tested before it is incremented, so startLocation first runs on pass 21 and
            // then every 20 passes after the reset. Passes that break out on exit skip this step.
            if (count == 20) {
                AppLog.info("AddressBookApplication", "startLocation NotificationService");
                AppApplication.getInstance(this.service).startLocation();
                count = 0;
            }
            count++;

        }
        // Drops any queued pendingTask posts and clears the handler reference once the loop has
        // stopped.
        if (this.service.mainHandler != null) {
            this.service.mainHandler.removeCallbacks(this.service.pendingTask);
            this.service.mainHandler = null;
        }
    }
}
