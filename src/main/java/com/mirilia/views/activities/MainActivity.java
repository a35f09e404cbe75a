package com.mirilia.views.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.service.NotificationService;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.feed.PublishFeedActivity;
import com.mirilia.views.activities.message.MessageDetailActivity;
import com.mirilia.views.fragments.HomeFragment2;
import com.mirilia.views.fragments.MessageFragment;
import com.mirilia.views.fragments.MomentsFragment;
import com.mirilia.views.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main tabbed screen. It hosts the four tab fragments in a ViewPager behind the tab icons, listens
 * for app broadcasts (MainBroadcastReceiver), shows the coupon event overlay, and on resume opens
 * whatever screen a tapped notification asks for.
 */
public class MainActivity extends MangerFragmentActivity {
    private MainBroadcastReceiver noticeReceiver;
    ViewPager viewPager;
    AppApplication app;
    private MainPagerAdapter pagerAdapter;
    private ImageLoader sdkInstance = ImageLoader.getInstance();
    AddressBookDoc addressBookDoc;
    Contact currentContact;

    /** Discover tab (page 0): banners, hotels and shops, with the coupon event icon. */
    HomeFragment2 messageFragment = new HomeFragment2();
    /** Messages tab (page 1, icon_message): conversations, notices, friend requests and visitors. */
    MessageFragment homeFragment = new MessageFragment();
    /** Moments tab (page 2): the friends' feed. */
    MomentsFragment feedFragment = new MomentsFragment();
    /** Me tab (page 3): own profile; refreshed on "com.mirilia.update". */
    ProfileFragment discoverFragment = new ProfileFragment();

    List<Fragment> fragments = new ArrayList<Fragment>();

    /** Coupon event overlay: couponWebView shows the event page over the tabs. */
    boolean isCouponShowing = false;
    boolean isCouponLoadFailed = false;
    View couponOverlay;
    WebView couponWebView;

    private TextView feedBadge;
    private TextView messageBadge;

    /** Message 1: the unread feed count changed. */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showBadge(feedBadge, app.getUnReadFeedCount());
            }
        }
    };

    /** The session was taken over elsewhere: this screen closes. */
    Handler logoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    /** Message 100: the unread notice count changed. */
    Handler unreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                showBadge(messageBadge, NotificationService.unreadCount);
            }
        }
    };

    /**
     * A badge shows its count when there is something unread and is hidden otherwise.
     */
    private void showBadge(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // Every tab stays alive, so switching tabs does not rebuild a page.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabs() {
        MainClickListener tabListener = new MainClickListener(this);
        findViewById(R.id.icon_discover).setOnClickListener(tabListener);
        findViewById(R.id.icon_message).setOnClickListener(tabListener);
        findViewById(R.id.icon_feed).setOnClickListener(tabListener);
        findViewById(R.id.icon_setting).setOnClickListener(tabListener);
        feedBadge = (TextView) findViewById(R.id.feed_badge);
        messageBadge = (TextView) findViewById(R.id.message_badge_label);
    }

    /**
     * A finished load shows the overlay; a failed one is remembered so the next event broadcast
     * loads the page again.
     */
    private void initCouponOverlay() {
        couponOverlay = findViewById(R.id.coupon_overlay);
        couponWebView = (WebView) findViewById(R.id.coupon_webview);
        couponWebView.getSettings().setJavaScriptEnabled(true);
        couponWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isCouponLoadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isCouponLoadFailed && !isFinishing()) {
                    isCouponShowing = true;
                    couponOverlay.setVisibility(View.VISIBLE);
                    messageFragment.showCouponIcon(false);
                }
            }
        });
        findViewById(R.id.coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponOverlay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back sends the user to the home screen and leaves the main screen alive, as on the login
     * screen; a visible coupon overlay closes first.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            if (couponOverlay != null && couponOverlay.getVisibility() == View.VISIBLE) {
                couponOverlay.setVisibility(View.GONE);
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppApplication.getInstance(this);
        addressBookDoc = app.getAddressBookDoc();
        // Without a signed-in account there is nothing to show: the activity finishes.
        if (addressBookDoc == null || addressBookDoc.getContact() == null) {
            AppLog.info("MainActivity", "oncreate no account");
            finish();
            return;
        }
        currentContact = addressBookDoc.getContact();
        setContentView(R.layout.main);
        fragments.clear();
        fragments.add(messageFragment);
        fragments.add(homeFragment);
        fragments.add(feedFragment);
        fragments.add(discoverFragment);
        initTabs();
        // This runs after the fragment list is filled, because the pager adapter is built here.
        initViewPager();
        initCouponOverlay();
        noticeReceiver = new MainBroadcastReceiver(MainActivity.this);
        // Every action added here reaches noticeReceiver until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.noticecount");
        filter.addAction("com.mirilia.update");
        filter.addAction("com.mirilia.unreaderfeed");
        filter.addAction("android.intent.action.logoutnotice");
        filter.addAction("android.intent.action.UN_READ_NUM_ACTION");
        filter.addAction("com.mirilia.action.SHOW_COUPON_EVENT_DIALOG");
        registerReceiver(noticeReceiver, filter);
        new BlockContactLoadTask(this).execute();
        // The id is kept for the phone login screen, which fills it in next time.
        new SaveMiriliaIdThread(this, String.valueOf(currentContact.getMiriliaId())).start();
        // This static counter is set back to 1 each time the main screen is created.
        AppApplication.retryCount = 1;
        // The user's gender is saved under "selfGender" in the "mirilia" preferences. commit()
        // writes it before returning.
        SharedPreferences.Editor editor = getSharedPreferences("mirilia", MODE_PRIVATE).edit();
        editor.putInt("selfGender", currentContact.getGender());
        editor.commit();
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
        if (couponWebView != null) {
            couponWebView.destroy();
        }
        // The "android.intent.action.exit" broadcast is sent before super.onDestroy().
        Intent intent = new Intent();
        intent.setAction("android.intent.action.exit");
        sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so that onResume reads the extras of the latest
        // notification tap.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // pause() is called before super.onPause(), and is paired with resume() in onResume after
        // super.onResume().
        sdkInstance.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.resume();
        AppLog.info("MainActivity", "onResume");
        uiHandler.sendEmptyMessage(1);
        // "isNotice" is cleared in the shared preferences on every resume.
        SharedPreferences.Editor editor = getSharedPreferences("mirilia", MODE_PRIVATE).edit();
        editor.putString("isNotice", "");
        editor.commit();
        Bundle extras = getIntent().getExtras();
        // Only intents with the "noticetype" flag set are treated as a notification tap. The
        // "filter" string chooses the screen to open, and each branch cancels its own notification
        // ids.
        if ((extras != null) && (extras.getBoolean("noticetype"))) {
            String filter = extras.getString("filter");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // With no notice record, notifications 10 and 11 are cancelled and the unread count is
            // reset to 0.
            if (extras.getSerializable("notice") == null) {
                notificationManager.cancel(10);
                notificationManager.cancel(11);
                NotificationService.unreadCount = 0;
            }
            if ((filter != null) && (!filter.equals(""))) {
                if (filter.equals("android.intent.action.sendNewFeed")) {
                    Intent publishIntent = new Intent(this, PublishFeedActivity.class);
                    notificationManager.cancel(20);
                    startActivity(publishIntent);
                } else if (filter.equals("android.intent.action.friendnotice")) {
                    notificationManager.cancel(1000000);
                    notificationManager.cancel(1000001);
                }
            }
            // Feed notices open the moments tab.
            viewPager.setCurrentItem(2);
            // The consumed extras are removed from the activity's intent so a later resume does
            // not handle the same notification again.
            if (extras.containsKey("noticetype")) {
                getIntent().removeExtra("noticetype");
            }
            if (extras.containsKey("position")) {
                getIntent().removeExtra("position");
            }
            if (extras.containsKey("notice"))
                getIntent().removeExtra("notice");
            if (extras.containsKey("filter"))
                getIntent().removeExtra("filter");
        }
        // A message notification opens the sender's chat, or the messages tab for several senders.
        if ((extras != null) && (extras.getBoolean("message_notification"))) {
            if (extras.getBoolean("single")) {
                Intent chatIntent = new Intent(this, MessageDetailActivity.class);
                chatIntent.putExtra("uid", extras.getString("uid"));
                chatIntent.putExtra("name", extras.getString("name"));
                chatIntent.putExtra("headpic", extras.getString("headpic"));
                startActivity(chatIntent);
            } else {
                viewPager.setCurrentItem(1, false);
            }
            getIntent().removeExtra("message_notification");
        }
        unreadHandler.sendEmptyMessage(100);
    }

}
