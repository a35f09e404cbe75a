package com.mirilia.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a.a.b.f_2;
import com.mirilia.R;
import com.mirilia.common.ExitConfirmDialog;
import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.application.AddressBookListener;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.data.FeedLoader;
import com.mirilia.common.data.FeedRepository;
import com.mirilia.common.entity.AddressBookEntry;
import com.mirilia.common.entity.Comment;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.feedmodel.FeedList;
import com.mirilia.common.helper.Notice;
import com.mirilia.common.helper.NoticeHelper;
import com.mirilia.common.service.NotificationService;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.UserUtils;
import com.mirilia.common.utils.account.AppDataStore;
import com.mirilia.common.utils.account.DataChangeListener;
import com.mirilia.core.base.config.AppConfig;
import com.mirilia.fragment.FeedFragment;
import com.mirilia.fragment.FriendFragment;
import com.mirilia.fragment.NoticeFragment;
import com.mirilia.message.util.MessageEventListener;
import com.mirilia.message.util.MessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main tabbed screen. It hosts the feed fragments in a ViewPager, listens for notice broadcasts,
 * and on resume opens whatever screen a tapped notification asks for.
 */
public class MainActivity extends BaseActivity1 implements AddressBookListener, DataChangeListener, MessageEventListener {
    private NoticeReceiver noticeReceiver;
    String[] tabTitles;
    LinearLayout tabLayoutHome;
    LinearLayout tabLayoutSecond;
    LinearLayout tabLayoutThird;
    private ImageView headerIconOne;
    private ImageView headerIconTwo;
    private ImageView headerIconThree;
    ImageView headerIconFour;
    ImageView friendTabIcon;
    ImageView cornerImage;
    ExitConfirmDialog exitDialog;
    ViewPager viewPager;
    AppApplication app;
    int pendingTab;
    private MainPagerAdapter pagerAdapter;
    private f_2 sdkInstance = f_2.a();
    AppDataStore chatManager;
    protected MessageManager messageManager;
    FeedFragment feedFragment = new FeedFragment();
    private FriendFragment friendFragment = new FriendFragment();
    private NoticeFragment noticeFragment = new NoticeFragment();

    List fragmentList;
    int selfGender;

    /**
     * The handlers and the exit listener are created once per instance, here in the constructor,
     * so they exist before onCreate runs.
     */
    public MainActivity() {
        chatManager = null;
        pendingTab = -1;
        selfGender = -1;
        refreshHandler = new MainRefreshHandler(this);
        updateHandler = new MainUpdateHandler(this);
        messageHandler = new MainMessageHandler(this);
        fragmentList = new ArrayList();
        exitClickListener = new MainExitClickListener(this);
    }

    Handler refreshHandler;
    Handler updateHandler;
    private Handler messageHandler;
    private android.view.View.OnClickListener exitClickListener;

    /**
     * Returns CommentActivity when the given value equals the current user id, or when the store's
     * entry for it is an own feed. Otherwise it returns NearbyFeedCommentActivity. Every caller
     * passes a feed type.
     */
    private Intent chooseCommentIntent(Context context, AppDataStore appDataStore, int type) {
        if (appDataStore.getUserId() == type) {
            return new Intent(context, CommentActivity.class);
        } else if ((appDataStore.getEntry(type) != null) && (appDataStore.getEntry(type).isOwnFeed())) {
            return new Intent(context, CommentActivity.class);
        } else {
            return new Intent(context, NearbyFeedCommentActivity.class);
        }
    }

    private void initViewPager() {
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page
        // stays alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
    }

    @Override
    public void onEventReceived(ContactEvent paramContactEvent) {
        // Contact events and count/refresh callbacks all end up as message 100 on messageHandler,
        // so views are only touched from there.
        onVarargsReceived();
    }

    @Override
    public void onMessageEvent(Object paramObject) {
        // Message events use code 1, which keeps them separate from the refresh code 100.
        messageHandler.sendEmptyMessage(1);
    }

    public void onVarargsReceived(Object... paramVarArgs) {
        messageHandler.sendEmptyMessage(100);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bool = true;
        // Every back action other than key-up shows the exit dialog and consumes the event. Key-up
        // and all other keys go through the normal dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            // The dialog is created on first use and then reused for every later back press.
            if (exitDialog == null) {
                exitDialog = new ExitConfirmDialog(this, R.string.confirm_exit, -1, exitClickListener);
            }
            exitDialog.show();
        } else {
            bool = super.dispatchKeyEvent(event);
        }
        return bool;
    }

    @Override
    public void onCountChanged(int paramInt) {
        messageHandler.sendEmptyMessage(100);
    }

    @Override
    public void onRefreshRequested() {
        messageHandler.sendEmptyMessage(100);
    }

    protected void refreshUnreadIndicator() {
        ImageView view = (ImageView) findViewById(2131493612);
        // The indicator uses INVISIBLE rather than GONE, so it still takes up its space when there
        // is nothing unread.
        if (app.getUnreadCount() > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indexlayout);
        app = (AppApplication) getApplication();
        tabLayoutHome = (LinearLayout) findViewById(R.id.tabLayoutHome);
        tabLayoutSecond = (LinearLayout) findViewById(R.id.tabLayoutSecond);
        tabLayoutThird = (LinearLayout) findViewById(R.id.tabLayoutThird);
        friendTabIcon = (ImageView) findViewById(R.id.friendTabIcon);

        // The friend tab is shown, with three fragments, when feature 10 is enabled or the user
        // key is empty. Otherwise there are only two fragments and the second tab and friend icon
        // are removed from the layout. The list is cleared first so the fragments are not added
        // twice.
        if (UserUtils.isFeatureEnabled(this, 10)) {
            fragmentList.clear();
            fragmentList.add(feedFragment);
            fragmentList.add(friendFragment);
            fragmentList.add(noticeFragment);
            tabLayoutSecond.setVisibility(View.VISIBLE);
            friendTabIcon.setVisibility(View.VISIBLE);
        } else if (UserUtils.getUserKey(MainActivity.this).equals("")) {
            fragmentList.clear();
            fragmentList.add(feedFragment);
            fragmentList.add(friendFragment);
            fragmentList.add(noticeFragment);
            tabLayoutSecond.setVisibility(View.VISIBLE);
            friendTabIcon.setVisibility(View.VISIBLE);
        } else {
            fragmentList.clear();
            fragmentList.add(feedFragment);
            fragmentList.add(noticeFragment);
            tabLayoutSecond.setVisibility(View.GONE);
            friendTabIcon.setVisibility(View.GONE);
        }
        tabLayoutHome.setOnClickListener(new TabClickListener(this));
        tabLayoutSecond.setOnClickListener(new TabClickListener(this));
        tabLayoutThird.setOnClickListener(new TabClickListener(this));
        headerIconOne = ((ImageView) findViewById(R.id.headerIconOne));
        headerIconTwo = ((ImageView) findViewById(R.id.headerIconTwo));
        headerIconThree = ((ImageView) findViewById(R.id.headerIconThree));
        headerIconFour = ((ImageView) findViewById(R.id.headerIconFour));
        cornerImage = ((ImageView) findViewById(R.id.cornerImage));
        cornerImage.setVisibility(View.VISIBLE);
        headerIconOne.setOnClickListener(new HeaderIconOneClickListener(this));
        headerIconTwo.setOnClickListener(new HeaderIconTwoClickListener(this));
        headerIconThree.setOnClickListener(new HeaderIconThreeClickListener(this));
        friendTabIcon.setOnClickListener(new FriendTabClickListener(this));
        friendTabIcon.setOnLongClickListener(new FriendTabLongClickListener(this));
        // This runs after the fragment list is filled, because the pager adapter is built here.
        initViewPager();
        messageManager = MessageManager.getInstance();
        messageManager.register(this);
        // 初始化广播接受器对象
        noticeReceiver = new NoticeReceiver(MainActivity.this);
        // Every action added here reaches noticeReceiver until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.noticecount");
        filter.addAction("com.mirilia.update");
        filter.addAction("android.intent.action.updateapk");
        filter.addAction("android.intent.action.friend_offline_message");
        filter.addAction("com.mirilia.unreaderfeed");
        filter.addAction("android.intent.action.logoutnotice");
        //注册
        registerReceiver(noticeReceiver, filter);
        chatManager = AppApplication.getInstance(getApplication()).getChatManager();
        chatManager.addDataChangeListener(this);
        AppApplication.getInstance(getApplicationContext()).addAddressBookListener(this);
        // If there is no current contact, the address book sync is skipped and the activity
        // finishes.
        try {
            Contact localContact = chatManager.getCurrentContact();
            AddressBookSyncThread localAddressBookSyncThread = new AddressBookSyncThread(this, String.valueOf(localContact.getId()));
            localAddressBookSyncThread.start();
        } catch (NullPointerException localNullPointerException) {
            localNullPointerException.printStackTrace();
            LogUtils.log("MainActivity", "oncreate NullPointerException");
            finish();
        }
        // This static counter is set back to 1 each time the main screen is created.
        AppApplication.retryCount = 1;
        selfGender = chatManager.getCurrentContact().getGender();
        // The user's gender is saved under "selfGender" in the "mirilia" preferences. commit()
        // writes it before returning.
        SharedPreferences.Editor localEditor = getSharedPreferences("mirilia", 0).edit();
        localEditor.putInt("selfGender", selfGender);
        localEditor.commit();
    }

    /**
     * Everything registered in onCreate is released here. The null checks cover an onCreate that
     * stopped early.
     */
    @Override
    protected void onDestroy() {
        if (noticeReceiver != null) {
            unregisterReceiver(noticeReceiver);
        }
        if (chatManager != null) {
            chatManager.removeDataChangeListener(this);
        }
        if (messageManager != null) {
            messageManager.unregister(this);
        }
        AppApplication.getInstance(getApplicationContext()).removeAddressBookListener(this);
        // The "android.intent.action.exit" broadcast is sent before super.onDestroy().
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.exit");
        sendBroadcast(localIntent);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // The new intent replaces the old one so that onResume reads the extras of the latest
        // notification tap.
        setIntent(paramIntent);
    }

    @Override
    public void onPause() {
        // f() is called before super.onPause(), and is paired with g() in onResume after
        // super.onResume().
        f_2.a().f();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        f_2.a().g();
        if (AppConfig.autoRefresh) {
            chatManager.reloadChats();
        }
        LogUtils.log("MainActivity", "onResume");
        refreshHandler.sendEmptyMessage(1);
        // "isNotice" is cleared in the shared preferences on every resume.
        SharedPreferences.Editor localSharedEditor = getSharedPreferences("mirilia", 0).edit();
        localSharedEditor.putString("isNotice", "");
        localSharedEditor.commit();
        Bundle localBundle = getIntent().getExtras();
        // Only intents with the "noticetype" flag set are treated as a notification tap. The
        // "filter" string chooses the screen to open, and each branch cancels its own notification
        // ids.
        if ((localBundle != null) && (localBundle.getBoolean("noticetype"))) {
            Object localObject = localBundle.getString("filter");
            Notice notice = (Notice) localBundle.getSerializable("notice");
            // With no Notice object, notifications 10 and 11 are cancelled and both static
            // counters are reset to 0. Otherwise the notice is marked read for the current user.
            if (notice == null) {
                NotificationManager localNotificationManager1 = (NotificationManager) getSystemService("notification");
                localNotificationManager1.cancel(10);
                localNotificationManager1.cancel(11);
                NotificationService.noticeCount = 0;
                NotificationService.feedCount = 0;
                viewPager.setCurrentItem(1);
            } else {
                int id = chatManager.getUserId();
                NoticeHelper localNoticeHelper = NoticeHelper.create(id, this);
                localNoticeHelper.markRead(Long.valueOf(notice.getData().getId()));
            }
            if ((localObject != null) && (!((String) localObject).equals(""))) {
                if (((String) localObject).equals("android.intent.action.atfeed")) {
                    AddressBookEntry addressBookEntry = FeedLoader.loadFeed(notice.getData());
                    if (addressBookEntry != null) {
                        Context localContext2 = this;
                        AppDataStore localAppDataStore2 = chatManager;
                        int feedType = addressBookEntry.getFeedType();
                        Intent localIntent4 = chooseCommentIntent(localContext2, localAppDataStore2, feedType);
                        localIntent4.putExtra("Feed", addressBookEntry);
                        // Position -1 is passed because the feed is opened from a notification,
                        // not from a row in a list.
                        int i = -1;
                        localIntent4.putExtra("position", i);
                        ((NotificationManager) getSystemService("notification")).cancel(1000003);
                        int j = AppConfig.screenWidth;
                        localIntent4.putExtra("screenWidth", j);
                        startActivity(localIntent4);
                        int k = 1;
                        viewPager.setCurrentItem(k);
                    }
                } else if (((String) localObject).equals("android.intent.action.commentmyfeed")) {
                    FeedList feedList = FeedRepository.findFeedList(notice.getData().getFeedId());
                    // The comment screen opens only when at least one feed was found. The pager
                    // still switches to page 1 even when none was found.
                    if ((feedList != null) && (feedList.getFeeds() != null) && (feedList.getFeeds().size() != 0)) {
                        AddressBookEntry localAddressBookEntry = (AddressBookEntry) feedList.getFeeds().get(0);
                        Context localContext2 = this;
                        AppDataStore localAppDataStore2 = chatManager;
                        int feedType = localAddressBookEntry.getFeedType();
                        Intent localIntent4 = chooseCommentIntent(localContext2, localAppDataStore2, feedType);
                        localIntent4.putExtra("Feed", localAddressBookEntry);
                        int i = -1;
                        localIntent4.putExtra("position", i);
                        ((NotificationManager) getSystemService("notification")).cancel(1000004);
                        int j = AppConfig.screenWidth;
                        localIntent4.putExtra("screenWidth", j);
                        // The first comment of the list is sent as "commentId" so the detail
                        // screen knows which comment the notice refers to.
                        int k = ((Comment) feedList.getComments().get(0)).getId();
                        localIntent4.putExtra("commentId", k);
                        startActivity(localIntent4);
                    }
                    int j = 1;
                    viewPager.setCurrentItem(j);
                } else if (((String) localObject).equals("android.intent.action.commentmycomment")) {
                    FeedList feedList = FeedRepository.findFeedList(notice.getData().getFeedId());
                    if ((feedList != null) && (feedList.getFeeds() != null) && (feedList.getFeeds().size() != 0)) {
                        AddressBookEntry localAddressBookEntry = (AddressBookEntry) feedList.getFeeds().get(0);
                        Context localContext2 = this;
                        AppDataStore localAppDataStore2 = chatManager;
                        int feedType = localAddressBookEntry.getFeedType();
                        Intent localIntent4 = chooseCommentIntent(localContext2, localAppDataStore2, feedType);
                        localIntent4.putExtra("Feed", localAddressBookEntry);
                        int i = -1;
                        localIntent4.putExtra("position", i);
                        ((NotificationManager) getSystemService("notification")).cancel(1000005);
                        int j = AppConfig.screenWidth;
                        localIntent4.putExtra("screenWidth", j);
                        int k = ((Comment) feedList.getComments().get(0)).getId();

                        localIntent4.putExtra("commentId", k);
                        startActivity(localIntent4);

                    }
                    int j = 1;
                    viewPager.setCurrentItem(j);
                } else if (((String) localObject).equals("android.intent.action.newcomment")) {
                    FeedList feedList = FeedRepository.findFeedList(notice.getData().getFeedId());
                    if ((feedList != null) && (feedList.getFeeds() != null) && (feedList.getFeeds().size() != 0)) {
                        AddressBookEntry localAddressBookEntry = (AddressBookEntry) feedList.getFeeds().get(0);
                        Context localContext2 = this;
                        AppDataStore localAppDataStore2 = chatManager;
                        int feedType = localAddressBookEntry.getFeedType();
                        Intent localIntent4 = chooseCommentIntent(localContext2, localAppDataStore2, feedType);
                        localIntent4.putExtra("Feed", localAddressBookEntry);
                        int i = -1;
                        localIntent4.putExtra("position", i);
                        ((NotificationManager) getSystemService("notification")).cancel(12);
                        int j = AppConfig.screenWidth;
                        localIntent4.putExtra("screenWidth", j);
                        int k = ((Comment) feedList.getComments().get(0)).getId();
                        localIntent4.putExtra("commentId", k);
                        startActivity(localIntent4);

                    }
                    int j = 1;
                    viewPager.setCurrentItem(j);
                } else if (((String) localObject).equals("android.intent.action.newfeed")) {
                    AddressBookEntry localAddressBookEntry = FeedLoader.loadFeed(notice.getData());
                    if (localAddressBookEntry != null) {
                        Context localContext2 = this;
                        AppDataStore localAppDataStore2 = chatManager;
                        int feedType = localAddressBookEntry.getFeedType();
                        Intent localIntent4 = chooseCommentIntent(localContext2, localAppDataStore2, feedType);
                        localIntent4.putExtra("Feed", localAddressBookEntry);
                        int i = -1;
                        localIntent4.putExtra("position", i);
                        ((NotificationManager) getSystemService("notification")).cancel(10);
                        int j = AppConfig.screenWidth;
                        localIntent4.putExtra("screenWidth", j);
                        startActivity(localIntent4);
                        int k = 1;
                        viewPager.setCurrentItem(k);
                    }
                } else if (((String) localObject).equals("android.intent.action.feed_modul")) {
                    ((NotificationManager) getSystemService("notification")).cancel(1000009);
                    int j = 1;
                    viewPager.setCurrentItem(j);
                } else if (((String) localObject).equals("android.intent.action.newexpression")) {
                    LogUtils.log("FRIEND_NEWEXPRESSION", "MainActivityINTENT_FILTER_FRIEND_EXPRESSION  ");
                    AddressBookEntry adress = FeedRepository.findFeed(notice.getData().getFeedId());
                    if (adress != null) {
                        Context localContext2 = this;
                        AppDataStore localAppDataStore2 = chatManager;
                        int feedType = adress.getFeedType();
                        Intent localIntent4 = chooseCommentIntent(localContext2, localAppDataStore2, feedType);
                        localIntent4.putExtra("Feed", adress);
                        int i = -1;
                        localIntent4.putExtra("position", i);
                        ((NotificationManager) getSystemService("notification")).cancel(14);
                        int j = AppConfig.screenWidth;
                        localIntent4.putExtra("screenWidth", j);
                        startActivity(localIntent4);
                    }
                    int j = 1;
                    viewPager.setCurrentItem(j);
                } else if (((String) localObject).equals("android.intent.action.friendnotice")) {
                    NotificationManager localNotificationManager2 = (NotificationManager) getSystemService("notification");
                    localNotificationManager2.cancel(1000000);
                    localNotificationManager2.cancel(1000001);
                    int j = 1;
                    viewPager.setCurrentItem(j);
                } else if (((String) localObject).equals("android.intent.action.sendNewFeed")) {
                    Intent localIntent3 = new Intent(this, PublishFeedActivity.class);
                    ((NotificationManager) getSystemService("notification")).cancel(20);
                    startActivity(localIntent3);
                    int j = 1;
                    viewPager.setCurrentItem(j);
                } else {
                    int j;
                    if (((String) localObject).equals("android.intent.action.commentback")) {
                        j = 1;
                        viewPager.setCurrentItem(j);
                    }
                }
            }
            // The consumed extras are removed from the activity's intent so a later resume does
            // not handle the same notification again.
            if (localBundle.containsKey("noticetype")) {
                getIntent().removeExtra("noticetype");
            }
            if (localBundle.containsKey("position")) {
                getIntent().removeExtra("position");
            }
            if (localBundle.containsKey("Feed"))
                getIntent().removeExtra("Feed");
            if (localBundle.containsKey("filter"))
                getIntent().removeExtra("filter");
        }
        messageHandler.sendEmptyMessage(100);
    }

}
