/*
 * Runs as a sticky background service that, once a stored user name exists, ties itself to the
 * application's address book store and turns incoming notices into status-bar notifications.
 * onCreate registers the service as an address-book listener. It then builds helper tasks and
 * handlers that each receive this service, and starts the feed, notice, cleanup and poll timers, a
 * delayed one-minute task and a three-hourly sync. onDestroy cancels those timers and tasks and
 * unregisters the listener. sendNotification picks a ticker, title, text and tap target by notice
 * type, resolves names through getDisplayName, and posts the result under one fixed id.
 * onAddressBookReady starts a contact sync only while the store holds no contacts.
 */
package com.mirilia.common.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.mirilia.R;
import com.mirilia.base.common.util.AppConfig;
import com.mirilia.base.common.util.StringUtil;
import com.mirilia.activity.MainActivity;
import com.mirilia.activity.NoticeListActivity;
import com.mirilia.common.addressbook.FriendsRequisitionActivity;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.addressbook.model.ContactItem;
import com.mirilia.common.addressbook.sync.ContactSyncTask;
import com.mirilia.common.addressbook.util.format.ContactNameFormatter;
import com.mirilia.common.application.AddressBookListener;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.entity.Expression;
import com.mirilia.common.feedmodel.FeedList;
import com.mirilia.common.feedmodel.FeedMessage;
import com.mirilia.common.helper.Notice;
import com.mirilia.common.helper.UnsentFeedStore;
import com.mirilia.common.parser.FeedLoader;
import com.mirilia.common.parser.FeedRepository;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.storage.AppDataStore;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A started, unbound service that is also registered as an address-book listener. It owns several
 * Timers, each of which has its own background thread, plus Handlers tied to the thread that
 * created the service. The timer tasks, handlers, loaders and helper objects below each take this
 * instance, so they can reach its fields and call back into methods such as sendNotification.
 */
public class NotificationService extends Service implements AddressBookListener {

    String pendingMessage;
    AlertDialog dialog;
    /**
     * 通知
     */
    NotificationManager notificationManager;
    /**
     * Runs feedTimerTask right away and then every 60 seconds, starting from onCreate; onDestroy
     * cancels both the Timer and its task.
     */
    private Timer feedTimer = new Timer();
    TimerTask feedTimerTask = new FeedTimerTask(this);
    /**
     * Stays null until onCreate assigns a SyncTask built with this service, which happens after
     * scheduleSync has already started its timer.
     */
    SyncController syncController;
    /**
     * Drives noticeTimerTask every 20 seconds on its own thread, separate from the feed timer, so
     * a slow run of one task does not delay the other.
     */
    private Timer noticeTimer = new Timer();
    TimerTask noticeTimerTask = new NoticeTimerTask(this);

    boolean connected = true;
    /**
     * notificationservice启动时的时间，单位是秒
     */
    int startTimeSec = (int) (System.currentTimeMillis() / 1000);
    /**
     * Drives pollTimerTask every 20 seconds on its own Timer thread; onDestroy cancels it.
     */
    private Timer pollTimer = new Timer();
    TimerTask pollTimerTask = new PollTimerTask(this);
    /**
     * Stays null until onCreate builds it from the store's current user, so code that runs before
     * that point sees null here.
     */
    DataLoader dataLoader = null;
    /**
     * Drives cleanupTimerTask every 60 seconds; onDestroy cancels it.
     */
    private Timer cleanupTimer = new Timer();
    /**
     * Created only in scheduleSync, so it is still null when onCreate stops early for a missing
     * user name; onDestroy's null check covers that case.
     */
    private Timer syncTimer = null;

    TimerTask cleanupTimerTask = new CleanupTimerTask(this);
    Runnable pendingTask;
    int interval = 2000;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the service,
     * so delayedSyncTask runs on that thread and not on a Timer thread.
     */
    Handler delayHandler = new Handler();
    Runnable delayedSyncTask;
    /**
     * Filled in onCreate from the application instance. getDisplayName, saveUnsentFeed and
     * onAddressBookReady all dereference it, so they rely on onCreate having passed the user-name
     * check first.
     */
    AppDataStore contactStore = null;
    ServiceHelper serviceHelper = new ServiceHelper(this);
    /**
     * Copied once from contactStore in onCreate; it does not follow later changes to the store's
     * user.
     */
    int userId;
    /**
     * Type codes for sendNotification's switch. Codes 10, 11, 12, 13, 17 and 18 are matched there
     * as bare numbers, and 7 and 9 build no notification. A code with no case, such as 2 or 15,
     * reaches the default branch and also leaves the notification null.
     */
    public static final int NOTIFICATION_TYPE_FRIEND_APPLY = 0;// 好友申请
    public static final int NOTIFICATION_TYPE_FRIEND_NOTICE = 1;// 好友通知
    public static final int NOTIFICATION_TYPE_FRIEND_ATME01OFFLINE = 3;// 没有产生笔记的状态下@我的Feed
    public static final int NOTIFICATION_TYPE_FRIEND_COMMENTMYFEED = 4;// 评论我的Feed
    public static final int NOTIFICATION_TYPE_FRIEND_COMMENTMYCOMMENT = 5;// 评论我的Comment
    public static final int NOTIFICATION_TYPE_FRIEND_OUTLETMODULE = 6;// 场馆信息模块更新
    public static final int NOTIFICATION_TYPE_FRIEND_OUTLETREFRESH = 7;// 场馆信息模块更新

    public static final int NOTIFICATION_TYPE_FRIEND_RECOMMENDAPPLY = 8;// 好友推荐申请
    public static final int NOTIFICATION_TYPE_FRIEND_RECOMMENDONLINE = 9;// 好友推荐上线
    public static final int NOTIFICATION_TYPE_FRIEND_NEWCOMMENT = 14;// 好友新增comment
    public static final int NOTIFICATION_TYPE_FRIEND_NEWEXPRESSION = 16;// 好友新增表情信息

    private final int channelId = 3000001;

    Handler workerHandler = new WorkerHandler(this);
    Handler refreshHandler = new RefreshHandler(this);
    /**
     * Static, so the total is shared across service instances for the life of the process. This
     * class only adds to it, in case 13, so the count it shows keeps growing from notice to
     * notice.
     */
    public static int newFeedCount = 0;// 你收到自增数量
    public static int replyCount = 0;

    boolean running = true;
    Handler mainHandler = new Handler();
    private int sequence = 0;

    /**
     * Returning null means clients cannot bind; the service only runs when it is started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters here. contactStore must be set before addListener, so a listener callback
     * finds the store ready, and before userId and dataLoader read from it. scheduleSync fires its
     * first run at once on its own timer thread, while syncController and dataLoader are still
     * null. The four periodic timers start with a zero delay, so their first runs can overlap the
     * rest of startup.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // With no stored user name the service asks to stop and returns, because stopSelf does
        // not return early.
        String uname = StorageUtils.getUserName(this);
        // 没有登录过，直接退出
        if (uname == null) {
            stopSelf();
            return;
        }
        // Taken from the application singleton, so this service and the rest of the app work on
        // the same address book object.
        contactStore = AppApplication.getInstance(this).getAddressBookDoc();
        // Registered only after contactStore is set, and removed again in onDestroy. A callback
        // that arrives right after registration can therefore use the store safely.
        AppApplication.getInstance(this).addListener(this);
        userId = contactStore.getUserId();
        // sendNotification posts and cancels through this manager, so it has to exist before any
        // timer or helper can ask for a notification.
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        scheduleSync();
        syncController = new SyncTask(this);
        try {
            new Thread(new ServiceThreadTask(this)).start();
        } catch (Exception e) {
            LogUtils.debug("free", "NotificationService ServiceThread" + e.toString());
            new Thread(new ServiceThreadTask(this)).start();
        }
        // 一分钟之后开始执行
        delayedSyncTask = new DelayedSyncTask(this);
        // 1 × 60000 = 60,000 ms, so the task runs once, one minute after creation. onDestroy
        // removes it if the service ends before then.
        delayHandler.postDelayed(delayedSyncTask, 1 * 60000);

        // Built after contactStore is ready, because it needs the store's current user.
        dataLoader = new DataLoader(this, contactStore.getCurrentUser());

        // A zero delay runs the first pass immediately, then repeats every 60 × 1000 = 60,000 ms
        // on this Timer's thread.
        feedTimer.schedule(feedTimerTask, 0, 60 * 1000);
        // 20秒执行一次
        noticeTimer.schedule(noticeTimerTask, 0, 20 * 1000);
        // Cleanup starts at once and then repeats every 60,000 ms, on a Timer separate from the
        // feed timer.
        cleanupTimer.schedule(cleanupTimerTask, 0, 60 * 1000);
        // Polls every 20 × 1000 = 20,000 ms, at the same rate as the notice timer but on its own
        // thread.
        pollTimer.schedule(pollTimerTask, 0, 20 * 1000);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. Recreation runs
     * onCreate again, including the user-name check, and the intent passed here is ignored anyway.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * 发送提醒
     *
     * @param type   : 提醒的type
     * @param count  : 提醒新建的数量
     * @param fuid   : 需要先取消的提醒的id
     * @param notice : notice
     * @param text   : 未使用
     */
    public void sendNotification(int type, int count, int fuid, Notice notice,
                                 String text) {
        // Types 12 and 3 are dropped when a login time is recorded and that time is not later than
        // the last notice time. For example, loginTime 500 with lastNoticeTime 600 returns here,
        // loginTime 700 goes on, and loginTime 0 skips the check. All other types always go on to
        // be built.
        if (12 == type || NOTIFICATION_TYPE_FRIEND_ATME01OFFLINE == type) {
            if (0L != AppConfig.loginTime
                    && AppConfig.loginTime <= AppConfig.lastNoticeTime) {
                return;
            }
        }

        // Any exception while building a notification is logged and swallowed, so nothing is
        // posted and the caller never sees the failure. This covers a null notice, a missing
        // resource, a non-numeric uid or an empty comment list.
        try {
            String title = null;
            String display_name = null;
            String message = null;
            Notification notification = null;
            // Each case sets its own ticker text, expanded title, text and PendingIntent. The
            // request code passed to PendingIntent keeps targets apart when their intents would
            // otherwise match, and FLAG_UPDATE_CURRENT swaps in the new extras, such as the
            // notice, on an existing PendingIntent.
            switch (type) {
                case NOTIFICATION_TYPE_FRIEND_APPLY:
                    LogUtils.info("free",
                            "FRIEND_APPLY  ");
                    title = getResources().getString(2131231236);
                    display_name = getResources().getString(
                            R.string.newfriendapply_message);
                    // count is passed as a String, so the template's placeholder must accept text:
                    // count 3 fills it with "3".
                    message = String.format(
                            getResources().getString(
                                    R.string.notice_friend_apply), String
                                    .valueOf(count));
                    // 弹出提醒初始化
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            title, System.currentTimeMillis());
                    // Assigning the flag, rather than OR-ing it, replaces any earlier flags.
                    // applyNotificationSettings runs after this assignment, so whatever it adds is
                    // kept. Auto-cancel removes the notification once it is tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);

                    Intent intent = new Intent(this,
                            FriendsRequisitionActivity.class);
                    intent.putExtra("notice_type", NOTIFICATION_TYPE_FRIEND_APPLY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 0 with flags 0 means a matching PendingIntent that already
                    // exists is returned with its old extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            this, 0, intent, 0);
                    // The legacy constructor supplies the icon, ticker text and time, and
                    // setLatestEventInfo supplies the expanded title, text and tap action.
                    notification.setLatestEventInfo(this, display_name, message,
                            contentIntent);
                    // Lets receivers of this action refresh their notice counters. Cases 8, 11, 12
                    // and 13 do not send it.
                    sendBroadcast(new Intent("android.intent.action.noticecount"));

                    break;
                case NOTIFICATION_TYPE_FRIEND_OUTLETMODULE:
                    title = getResources().getString(R.string.newfluweupdate_title);
                    display_name = getResources().getString(
                            R.string.newfluweupdate_message);
                    message = String.format(
                            getResources().getString(2131231259),
                            String.valueOf(count));
                    // The ticker shows display_name, while the expanded view shows title over the
                    // count message.
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            display_name, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);
                    Intent motificationintent = new Intent(this,
                            MainActivity.class);
                    // MainActivity gets a noticetype marker and a filter action that tell it which
                    // section to open.
                    motificationintent.putExtra("noticetype", true);
                    motificationintent.putExtra("filter",
                            "android.intent.action.feed_modul");
                    // Request code 6 with FLAG_UPDATE_CURRENT gives this target its own
                    // PendingIntent and refreshes its extras each time.
                    PendingIntent outletintent = PendingIntent.getActivity(this, 6,
                            motificationintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(NotificationService.this, title,
                            message, outletintent);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                case NOTIFICATION_TYPE_FRIEND_OUTLETREFRESH:

                    break;
                // Same destination and the same notice_type extra of 0 as a plain friend request.
                // Request code 8 keeps its PendingIntent apart from case 0's, and it sends
                // friendapply instead of the noticecount broadcast.
                case NOTIFICATION_TYPE_FRIEND_RECOMMENDAPPLY:
                    title = getResources().getString(2131231260);
                    display_name = getResources().getString(
                            R.string.newfriendrecommendapply_message);
                    message = String.format(
                            getResources().getString(
                                    R.string.notice_friendrecommend_apply), String
                                    .valueOf(count));
                    // 弹出提醒初始化
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            title, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, this);
                    // 弹出提醒时的intend
                    Intent intentrecommendapply = new Intent(this,
                            FriendsRequisitionActivity.class);
                    intentrecommendapply.putExtra("notice_type",
                            NOTIFICATION_TYPE_FRIEND_APPLY);
                    intentrecommendapply.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentRecommendAppiIntent = PendingIntent
                            .getActivity(this, 8, intentrecommendapply, 0);
                    notification.setLatestEventInfo(this, display_name, message,
                            contentRecommendAppiIntent);
                    sendBroadcast(new Intent("android.intent.action.friendapply"));
                    break;
                case NOTIFICATION_TYPE_FRIEND_RECOMMENDONLINE:
                    LogUtils.info("free",
                            "FRIEND_RECOMMENDREGISTER  ");
                    break;
                // Uses the same texts as case 8 but opens NoticeListActivity, named here by a
                // class-name string. Cases 1, 10, 17 and 18 all target that activity with request
                // code 10, flags 0 and no extras, so they share one PendingIntent.
                case 10: {
                    title = getResources().getString(2131231260);
                    display_name = getResources().getString(
                            R.string.newfriendrecommendapply_message);
                    message = String.format(
                            getResources().getString(
                                    R.string.notice_friendrecommend_apply), String
                                    .valueOf(count));
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            title, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, this);
                    Intent noticeListIntent = new Intent();
                    noticeListIntent.setClassName(this,
                            "com.mirilia.activity.NoticeListActivity");
                    noticeListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent noticeListPendingIntent = PendingIntent
                            .getActivity(this, 10, noticeListIntent, 0);
                    notification.setLatestEventInfo(this, display_name, message,
                            noticeListPendingIntent);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                }
                // Tapping this one sends the friend_offline_message broadcast instead of opening
                // an activity. All three strings come from fixed resources, so count and notice
                // are not read.
                case 11: {
                    LogUtils.info("free",
                            "FRIEND_OFFLINE_MESSAGE  ");
                    title = getResources().getString(2131231251);
                    display_name = getResources().getString(2131231252);
                    message = getResources().getString(2131231253);
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            title, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, this);
                    Intent offlineMessageIntent = new Intent();
                    offlineMessageIntent.setAction(
                            "android.intent.action.friend_offline_message");
                    PendingIntent offlineMessagePendingIntent = PendingIntent
                            .getBroadcast(this, 11, offlineMessageIntent, 0);
                    notification.setLatestEventInfo(this, display_name, message,
                            offlineMessagePendingIntent);
                    break;
                }
                // The text is the resolved display name followed directly by the item's content,
                // with no separator between them. Both need a non-null notice holding a contact
                // item.
                case NOTIFICATION_TYPE_FRIEND_NOTICE:
                    LogUtils.info("free",
                            "FRIEND_NOTICE  ");
                    String notice_title = getResources().getString(2131231269);
                    String friendsNotice = getResources().getString(
                            R.string.friends_notice);
                    // A uid that is not a number makes getDisplayName throw, and the outer catch
                    // then drops the notice.
                    String recommentFriend = getDisplayName(notice.getContactItem());
                    String noticeMsg = recommentFriend + notice.getContactItem().getContent();
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            notice_title, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);
                    Intent intentfriendsNotice = new Intent(this,
                            NoticeListActivity.class);
                    intentfriendsNotice
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent friendsNoticePendingIntent = PendingIntent
                            .getActivity(this, 10, intentfriendsNotice, 0);
                    notification.setLatestEventInfo(NotificationService.this,
                            friendsNotice, noticeMsg,
                            friendsNoticePendingIntent);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                // Removes any notification posted under fuid before building; the new one is still
                // posted under the fixed id at the end of the method. The ticker and the expanded
                // text use the same formatted sentence.
                case NOTIFICATION_TYPE_FRIEND_ATME01OFFLINE: {
                    notificationManager.cancel(fuid);
                    String atme_title = getResources().getString(2131231274);
                    Intent motificationintent2 = new Intent(this,
                            MainActivity.class);
                    motificationintent2.putExtra("filter",
                            "android.intent.action.atfeed");
                    String atme_message = getResources().getString(
                            R.string.atme_notice_message);
                    String recommentFriend1 = getDisplayName(notice.getContactItem());
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            String.format(atme_message, recommentFriend1),
                            System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL; // 加入flag点击notice时就会自动取消这个notice
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);

                    motificationintent2.putExtra("noticetype", true);
                    // The whole notice travels as an extra, so MainActivity can open the item the
                    // notice refers to.
                    motificationintent2.putExtra("notice", notice);
                    PendingIntent atmeoutletintent = PendingIntent.getActivity(
                            this, NOTIFICATION_TYPE_FRIEND_ATME01OFFLINE,
                            motificationintent2,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(NotificationService.this,
                            atme_title, String.format(atme_message, recommentFriend1),
                            atmeoutletintent);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                }
                // The item's content is parsed as a comment list, and only the first comment's
                // text goes into the message. An empty list makes get(0) throw, and the outer
                // catch then drops the notice. This case does not cancel fuid.
                case NOTIFICATION_TYPE_FRIEND_COMMENTMYFEED: {
                    String commentmyfeed_title = getResources().getString(2131231274);
                    Intent motificationintent2 = new Intent(this,
                            MainActivity.class);
                    motificationintent2.putExtra("filter",
                            "android.intent.action.commentmyfeed");
                    FeedList feedList = FeedRepository.parseComments(notice.getContactItem().getContent());
                    String commentmyfeed_message = getResources().getString(
                            R.string.commentmyfeed_notice_message);
                    String commentName = getDisplayName(notice.getContactItem());
                    String everyNameString = String.format(
                            commentmyfeed_message, commentName, feedList.getComments()
                                    .get(0).getContent());
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            everyNameString, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL; // 加入flag点击notice时就会自动取消这个notice
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);

                    motificationintent2.putExtra("noticetype", true);
                    motificationintent2.putExtra("notice", notice);
                    PendingIntent commentmyfeedintent = PendingIntent
                            .getActivity(this,
                                    NOTIFICATION_TYPE_FRIEND_COMMENTMYFEED,
                                    motificationintent2,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(NotificationService.this,
                            commentmyfeed_title, everyNameString,
                            commentmyfeedintent);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                }
                // Cancels fuid first. The template is filled with the commenter's name only, and
                // the same sentence serves as the ticker and as the expanded text.
                case NOTIFICATION_TYPE_FRIEND_COMMENTMYCOMMENT: {
                    notificationManager.cancel(fuid);
                    String commentmycomment_title = getResources().getString(2131231274);
                    Intent motificationintent2 = new Intent(this,
                            MainActivity.class);
                    LogUtils.debug("NotificationService", "FRIEND_COMMENTMYCOMMENT");
                    motificationintent2.putExtra("filter",
                            "android.intent.action.commentmycomment");

                    String commentmycomment_message = getResources().getString(
                            R.string.commentcomment_notice_message);
                    String commentCommentName = getDisplayName(notice.getContactItem());
                    String everyNameStringComment = String.format(
                            commentmycomment_message, commentCommentName);
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            everyNameStringComment, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL; // 加入flag点击notice时就会自动取消这个notice
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);

                    motificationintent2.putExtra("noticetype", true);
                    motificationintent2.putExtra("notice", notice);
                    PendingIntent commentmycommentintent = PendingIntent
                            .getActivity(this,
                                    NOTIFICATION_TYPE_FRIEND_COMMENTMYCOMMENT,
                                    motificationintent2,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(NotificationService.this,
                            commentmycomment_title, String.format(
                                    commentmycomment_message,
                                    commentCommentName), commentmycommentintent);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                }
                // New-feed notice: the ticker is a fixed resource string, and the expanded text
                // depends on the parsed entry. With no attachments, the entry's type chooses a
                // music, book or movie label, or else its own trimmed text. With attachments, type
                // "head" gives the name plus a modified-avatar phrase, and any other type gives
                // the plain new-feed template. No count broadcast is sent.
                case 12: {

                    LogUtils.debug("NotificationService", "FRIEND_NEWFEED");
                    notificationManager.cancel(fuid);
                    String newfluweupdate_title = getResources().getString(
                            R.string.newfeeduplist_title);
                    Intent motificationintent3 = new Intent(this,
                            MainActivity.class);

                    String newfeedNameString = getDisplayName(notice.getContactItem());
                    String newfeedstring = getResources().getString(2131231243);
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            newfeedstring, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, this);

                    String everyNameStringFeed = null;
                    motificationintent3.putExtra("noticetype", true);
                    motificationintent3.putExtra("notice", notice);
                    motificationintent3.putExtra("filter",
                            "android.intent.action.newfeed");
                    // The entry is rebuilt from the notice's contact item. If parsing yields null,
                    // the next line throws and the outer catch drops the notice.
                    AddressBookEntry entry = FeedLoader.parseFeed(notice.getContactItem());
                    if (StorageUtils.isEmpty(entry.getAttachments())) {
                        // The music, book and movie templates are each filled with an empty
                        // string, and the label is then placed after the name in the shared
                        // newfeed_title_message template.
                        if ("music".equals(entry.getType())) {
                            String content = String.format(
                                    getResources().getString(
                                            R.string.music_feed_message),
                                    "");
                            everyNameStringFeed = String.format(
                                    getResources().getString(
                                            R.string.newfeed_title_message),
                                    newfeedNameString, content);
                        } else if ("book".equals(entry.getType())) {
                            String content = String.format(
                                    getResources()
                                            .getString(R.string.book_info),
                                    "");
                            everyNameStringFeed = String.format(
                                    getResources().getString(
                                            R.string.newfeed_title_message),
                                    newfeedNameString, content);
                        } else if ("movie".equals(entry.getType())) {
                            String content = String
                                    .format(getResources().getString(
                                            R.string.movie_message), "");
                            everyNameStringFeed = String.format(
                                    getResources().getString(
                                            R.string.newfeed_title_message),
                                    newfeedNameString, content);
                        } else {
                            String content = entry.getContent();
                            if (!StringUtil.isEmpty(content)) {
                                // Only the text before the first "<mirilia>" marker is shown. For
                                // example, "hi<mirilia>extra" becomes "hi". Null or empty content
                                // becomes an empty string, which keeps String.format from printing
                                // "null".
                                int index = content
                                        .indexOf("<mirilia>");
                                if (-1 != index) {
                                    content = content.substring(0, index);
                                }
                            } else {
                                content = "";
                            }
                            everyNameStringFeed = String.format(
                                    getResources().getString(
                                            R.string.newfeed_title_message),
                                    newfeedNameString, content);
                        }
                    } else if ("head".equals(entry.getType())) {
                        everyNameStringFeed = newfeedNameString
                                + getResources().getString(
                                R.string.feed_head_modify);
                    } else {
                        everyNameStringFeed = String.format(
                                getResources().getString(
                                        R.string.newfeed_title),
                                newfeedNameString);
                    }

                    PendingIntent topicfollowintent = PendingIntent
                            .getActivity(
                                    this,
                                    12,
                                    motificationintent3,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(NotificationService.this,
                            newfluweupdate_title, everyNameStringFeed,
                            topicfollowintent);
                    break;
                }
                // Adds count to the static total before formatting. For example, a total of 2 plus
                // count 3 shows 5. The notice is never read here, so it may be null, and the int
                // is passed to the template unchanged.
                case 13: {
                    String newfeed_title = getResources().getString(
                            R.string.newfeeduplist_title);
                    String newfeed_message = getResources().getString(2131231243);
                    String textMessage2 = getResources().getString(
                            R.string.newfeed_notice_title);

                    newFeedCount = newFeedCount + count;
                    String content2 = String.format(textMessage2, newFeedCount);
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            newfeed_message, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL; // 加入flag点击notice时就会自动取消这个notice
                    StorageUtils.applyNotificationSettings(notification, this);

                    Intent motificationintent4 = new Intent(this, MainActivity.class);
                    motificationintent4.putExtra("noticetype", true);
                    PendingIntent intent2 = PendingIntent.getActivity(this, 13,
                            motificationintent4, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(this, newfeed_title,
                            content2, intent2);
                    break;
                }

                // Cancels fuid before checking the comments. When the parsed list is empty, the
                // return inside the try leaves without posting, so the old notification is removed
                // and nothing replaces it.
                case NOTIFICATION_TYPE_FRIEND_NEWCOMMENT:
                    LogUtils.debug("NotificationService", "FRIEND_NEWCOMMENT");
                    LogUtils.info("free",
                            "FRIEND_NEWCOMMENT  ");
                    notificationManager.cancel(fuid);
                    String newcomment_title = getResources().getString(
                            R.string.newcommentuplist_title);
                    Intent motificationintent3 = new Intent(this,
                            MainActivity.class);
                    String newcommentNameString = getDisplayName(notice.getContactItem());
                    String newcomment_message = getResources().getString(
                            R.string.newcomment_title);
                    FeedList comments = FeedRepository.parseComments(notice.getContactItem().getContent());
                    if (StorageUtils.isEmpty(comments.getComments())) {
                        return;
                    }
                    // Only the first comment's text is shown, after the commenter's name.
                    String everyNameStringComment = String.format(
                            newcomment_message, newcommentNameString, comments
                                    .getComments().get(0).getContent());
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            everyNameStringComment, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL; // 加入flag点击notice时就会自动取消这个notice
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);
                    motificationintent3.putExtra("noticetype", true);
                    motificationintent3.putExtra("notice", notice);
                    motificationintent3.putExtra("filter",
                            "android.intent.action.newcomment");
                    PendingIntent topicfollowintent3 = PendingIntent.getActivity(
                            this, NOTIFICATION_TYPE_FRIEND_NEWCOMMENT,
                            motificationintent3, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(NotificationService.this,
                            newcomment_title, everyNameStringComment,
                            topicfollowintent3);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                case NOTIFICATION_TYPE_FRIEND_NEWEXPRESSION: {
                    LogUtils.debug("FRIEND_NEWEXPRESSION",
                            "FRIEND_NEWEXPRESSION  ");

                    notificationManager.cancel(fuid);

                    // Integer.valueOf needs a numeric uid; a non-numeric one throws and the outer
                    // catch drops the notice.
                    int contactId = Integer.valueOf(notice.getContactItem().getUid());
                    if (contactStore.isCurrentUser(contactId)) {
                        contactStore.getCurrentUser();
                    } else {
                        contactStore.getContact(contactId);
                    }

                    // A null parse result leaves the type at 0, so it gets the first label.
                    Expression feedexpression = FeedRepository.parseExpression(notice
                            .getContactItem().getContent());
                    int expressiontype = 0;
                    if (null != feedexpression) {
                        expressiontype = feedexpression.getType();
                    }

                    // Types 0 to 5 each pick a label resource. Any other type matches no case and
                    // leaves message null before the format below.
                    switch (expressiontype) {
                        case 0:
                            message = getResources().getString(2131231423);
                            break;
                        case 1:
                            message = getResources().getString(2131231418);
                            break;
                        case 2:
                            message = getResources().getString(2131231419);
                            break;
                        case 3:
                            message = getResources().getString(2131231420);
                            break;
                        case 4:
                            message = getResources().getString(2131231421);
                            break;
                        case 5:
                            message = getResources().getString(2131231422);
                            break;
                    }
                    LogUtils.debug("FRIEND_NEWEXPRESSION", "message is " + message);
                    String display_name2 = getDisplayName(notice.getContactItem());

                    // message is reused: it first holds the expression label, then the full
                    // sentence built from the sender's name and that label.
                    message = String.format(
                            getResources().getString(
                                    R.string.newexpression_message), display_name2,
                            message);
                    title = getResources().getString(
                            R.string.newexpression_title);

                    Intent motificationintent4 = new Intent(this,
                            MainActivity.class);
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            message, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, this);

                    motificationintent4.putExtra("noticetype", true);
                    motificationintent4.putExtra("notice", notice);
                    motificationintent4.putExtra("filter",
                            "android.intent.action.newexpression");

                    // Request code 16 equals the type constant and keeps this target's
                    // PendingIntent apart from the other MainActivity targets.
                    PendingIntent contentExpressionPendingIntent = PendingIntent
                            .getActivity(this, 16, motificationintent4,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(this, title, message,
                            contentExpressionPendingIntent);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                }
                // Accepted-recommendation notice: the text is the display name, one space, then
                // the accept phrase. It shares request code 10 with the other NoticeListActivity
                // cases.
                case 17: {
                    String display_name1 = getDisplayName(notice.getContactItem());
                    String title2 = getResources().getString(
                            R.string.friend_circle);
                    String message2 = display_name1 + " "
                            + getResources().getString(R.string.already_accept);
                    String recommentFriendstring = getResources().getString(
                            R.string.friends_recommend);
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            title2, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);
                    Intent intentfriendsNotice2 = new Intent(this,
                            NoticeListActivity.class);
                    intentfriendsNotice2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent friendsNoticePendingIntent2 = PendingIntent
                            .getActivity(this, 10, intentfriendsNotice2, 0);
                    notification.setLatestEventInfo(NotificationService.this,
                            recommentFriendstring, message2,
                            friendsNoticePendingIntent2);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                }
                // Recommendation count notice: count is passed as text to the template, and the
                // notice is not read, so it may be null.
                case 18: {
                    String title2 = getResources().getString(R.string.new_recommend);
                    String recommentFriendstring = getResources().getString(
                            R.string.new_recommend_title);
                    String message2 = String.format(
                            getResources()
                                    .getString(R.string.new_recommend_message),
                            String.valueOf(count));
                    notification = new Notification(
                            R.drawable.ic_launcher,
                            title2, System.currentTimeMillis());
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    StorageUtils.applyNotificationSettings(notification, NotificationService.this);
                    Intent intentfriendsNotice2 = new Intent(this,
                            NoticeListActivity.class);
                    intentfriendsNotice2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent friendsNoticePendingIntent2 = PendingIntent
                            .getActivity(this, 10, intentfriendsNotice2, 0);
                    notification.setLatestEventInfo(NotificationService.this,
                            recommentFriendstring, message2,
                            friendsNoticePendingIntent2);
                    sendBroadcast(new Intent("android.intent.action.noticecount"));
                    break;
                }
                default:
                    break;
            }
            // Every type posts under the same id 10000012, so a new notice replaces whatever this
            // method posted last. A failing notify is logged here, apart from failures during
            // building.
            try {
                notificationManager.notify(10000012, notification);
            } catch (Exception e) {
                LogUtils.info("free", "NotificationSynch  sendNotification"
                        + e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.info("free", "NotificationSynch  sendNotification"
                    + e.toString());
            e.printStackTrace();

        }

    }

    /**
     * 得到联系人的名字
     *
     * @param contactItem : 当前的联系人
     * @return : contactItem的名字
     */
    private String getDisplayName(ContactItem contactItem) {
        // Looks the uid up as the current user first, then among the contacts. The uid must parse
        // as an integer, or Integer.valueOf throws to the caller.
        int id = Integer.valueOf(contactItem.getUid());
        Contact contactTest = null;
        if (contactStore.isCurrentUser(id)) {
            contactTest = contactStore.getCurrentUser();
        } else {
            contactTest = contactStore
                    .getContact(Integer.valueOf(contactItem.getUid()));
        }
        // When neither lookup finds the uid, a throwaway Contact built from the item's own name
        // and mobile is formatted instead, so the caller still gets a name. For example, uid "42"
        // with no stored contact uses the item's name and mobile.
        if (null == contactTest) {
            contactTest = new Contact();
            contactTest.setName(contactItem.getName());
            contactTest.setMobile(contactItem.getMobile());
        }
        return ContactNameFormatter.format(contactTest, true);
    }

    /**
     * 保存未上传的feed
     *
     * @param pf : 需要保存的feedmessage
     */
    private void saveUnsentFeed(FeedMessage pf) {

        // The store is fetched per user id, so each account's unsent feeds are kept apart.
        UnsentFeedStore unsentFeedStore = UnsentFeedStore.getInstance(contactStore.getUserId(),
                AppApplication.getInstance(this));
        // 保存未能上传的feed
        unsentFeedStore.save(pf);
        // The list is read back only to log each stored feed's uid after the save.
        List<FeedMessage> list = unsentFeedStore.getAll();
        if (!StorageUtils.isEmpty(list))
            for (FeedMessage ff : list)
                LogUtils.debug("saveUnSendFeed",
                        "uid is " + ff.getUser().getUid());
    }

    /**
     * 每3小时执行一次
     */
    public void scheduleSync() {
        // Runs the sync once at once, then every 3 × 60 × 60 × 1000 = 10,800,000 ms. This Timer is
        // stored in a field and cancelled in onDestroy.
        syncTimer = new Timer();
        // Each call creates a new Timer and overwrites the field, so onDestroy cancels only the
        // latest one; onCreate calls this once.
        syncTimer.schedule(new ScheduledSyncTask(this), 0, 3 * 60 * 60 * 1000);
    }

    /**
     * Timer.cancel stops future runs but lets a run already in progress finish. The Timers are
     * created with the object, so they are never null even when onCreate stopped early; syncTimer
     * is the only one that can be null. The listener is removed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (null != feedTimer) {
            feedTimer.cancel();
        }
        if (null != feedTimerTask) {
            feedTimerTask.cancel();
        }
        if (null != noticeTimer) {
            noticeTimer.cancel();
        }
        if (null != noticeTimerTask) {
            noticeTimerTask.cancel();
        }
        if (null != delayHandler) {
            // Drops the one-minute task if it has not run yet, so it cannot fire after the service
            // is gone.
            delayHandler.removeCallbacks(delayedSyncTask);
        }

        if (null != cleanupTimer) {
            cleanupTimer.cancel();
        }
        if (null != cleanupTimerTask) {
            cleanupTimerTask.cancel();
        }

        if (null != pollTimer) {
            pollTimer.cancel();
        }
        if (null != pollTimerTask) {
            pollTimerTask.cancel();
        }
        if (null != syncTimer) {
            syncTimer.cancel();
        }
        AppApplication.getInstance(this).removeListener(this);

        super.onDestroy();
    }

    /**
     * A null event is ignored. A sync task starts only while the store holds zero contacts, so a
     * second event that arrives before the first sync fills the store starts another task.
     */
    @Override
    public void onAddressBookReady(ContactEvent event) {
        if (null != event) {
            if (contactStore.getContacts().size() == 0) {
                // The task gets the event, the shared store and this listener, and start runs it
                // apart from this callback.
                ContactSyncTask task = new ContactSyncTask(event,
                        contactStore, this);
                task.start();
            }
        }

    }

}
