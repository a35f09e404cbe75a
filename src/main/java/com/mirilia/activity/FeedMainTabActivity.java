package com.mirilia.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.api.FeedWebService;
import com.mirilia.common.data.FeedRepository;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.common.addressbook.FriendsActivity;
import com.mirilia.model.contacts.Contact;
import com.mirilia.application.MiriliaApplication.LocationObserver;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.provider.MessageDao;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.common.ExitConfirmDialog;
import com.mirilia.service.NotificationService;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.message.util.MessageObserver;
import com.mirilia.message.util.MessageObserverHub;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.FriendsFeedActivity;
import com.mirilia.views.activities.feed.NearbyFeedCommentActivity;
import com.mirilia.views.activities.feed.PublishFeedActivity;
import com.mirilia.views.activities.SettingActivity;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.activities.message.MessageActivity;

/**
 * Tab container built on ActivityGroup: each tab's content is a child activity run by the local
 * activity manager. Data store, address book and message callbacks never touch views directly;
 * they post what=100 to updateHandler, which recounts both unread dots.
 */
@SuppressWarnings("deprecation")
public class FeedMainTabActivity extends ActivityGroup implements
		TabHost.OnTabChangeListener, LocationObserver, AddressBookListener,
		MessageObserver {

	private static String upgradeServiceAction = "com.mirilia.common.service.UPGRADE_SERVICE";
	private static long lastUpgradeCheck = 0L;
	private static long upgradeCheckInterval = 3600000L;

	private TabHost tabHost;

	private RelativeLayout homeTabBackground;
	private RelativeLayout feedTabBackground;
	/**
	 * Static, so every instance shares this field and each initTabs call replaces it.
	 */
	private static LinearLayout messageTabView;
	private RelativeLayout messageTabBackground;
	private RelativeLayout friendTabBackground;
	private RelativeLayout moreTabBackground;

	private ImageView homeTabIcon;
	private ImageView feedTabIcon;
	private ImageView messageTabIcon;
	private ImageView friendTabIcon;
	private ImageView moreTabIcon;

	private TextView homeTabLabel;
	private TextView feedTabLabel;
	private TextView messageTabLabel;
	private TextView friendTabLabel;
	private TextView moreTabLabel;


	private Intent feedIntent;

	AppApplication appInstance;
	private NoticeReceiver noticeReceiver;

	private long lastActionTime = 0;

	protected MessageObserverHub messageManager;

	AddressBookDoc dataManager = null;

	@SuppressWarnings("unused")
	private final int modeNone = 0;
	/**
	 * Message code for refreshHandler and resumeHandler; ResumeHandler ignores any other what
	 * value.
	 */
	private final int modeOne = 1;
	private boolean flagEnabled = false;

	/**
	 * Sent to the feed screen as its "Tab" extra; it does not choose the TabHost's selected tab.
	 */
	private final int defaultTabIndex = 1;
	ExitConfirmDialog exitDialog;
	/**
	 * These handlers are created during field initialisation, so they are bound to the looper of
	 * the thread that constructs the activity. Their messages run after the current callback
	 * returns.
	 */
	private View.OnClickListener exitClickListener = new ExitClickListener();
	private Handler refreshHandler = new RefreshHandler();
	Handler resumeHandler = new ResumeHandler();
	Handler notifyHandler = new NotifyHandler();
	private Handler updateHandler = new UpdateHandler();

	// Picks the comment screen: CommentActivity for the self id or a friend's feeds, NearbyFeedCommentActivity otherwise
	private Intent createCommentIntent(Context context, AddressBookDoc dataManager, int feedId) {
	    
	    Intent intent;
	    if (dataManager.getUserId() == feedId) {
	        intent = new Intent(context, CommentActivity.class);
	    } else if (dataManager.getContactByUid(feedId) != null && dataManager.getContactByUid(feedId).isSureFriend()) {
	        intent = new Intent(context, CommentActivity.class);
	    } else {
	        intent = new Intent(context, NearbyFeedCommentActivity.class);
	    }
	    
	    return intent;
	}
	
	/**
	 * Builds the indicators and adds the tabs. The addTab order fixes the indices: messagetab 0,
	 * feedtab 1, friendtab 2, moretab 3. setCurrentTab(2) elsewhere therefore selects friendtab.
	 * Reordering the addTab calls changes every hard-coded index in onResume and onTabChanged.
	 */
	private void initTabs() {
		LinearLayout lay = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.main_tab_home, null);
		homeTabLabel = (TextView) lay.findViewById(R.id.main_tab_item_label);

		homeTabBackground = (RelativeLayout) lay.findViewById(R.id.tab_item_bg);
		// Resource id 0 clears the background.
		homeTabBackground.setBackgroundResource(0);

		homeTabIcon = (ImageView) lay.findViewById(R.id.tab_item_button);
		homeTabIcon.setBackgroundResource(R.drawable.home_normal);

		LinearLayout feedLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.main_tab_feed, null);
		feedTabLabel = (TextView) feedLayout
				.findViewById(R.id.main_tab_item_label);
		feedTabBackground = (RelativeLayout) feedLayout
				.findViewById(R.id.tab_item_bg);
		feedTabIcon = (ImageView) feedLayout.findViewById(R.id.tab_item_button);
		feedTabIcon.setBackgroundResource(R.drawable.friend);

		messageTabView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.main_tab_message, null);
		messageTabLabel = (TextView) messageTabView
				.findViewById(R.id.main_tab_item_label);
		messageTabBackground = (RelativeLayout) messageTabView
				.findViewById(R.id.tab_item_bg);
		messageTabIcon = (ImageView) messageTabView
				.findViewById(R.id.tab_item_button);
		messageTabIcon.setBackgroundResource(R.drawable.message);

		LinearLayout fLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.main_tab_friend, null);
		friendTabBackground = (RelativeLayout) fLayout
				.findViewById(R.id.tab_item_bg);
		friendTabLabel = (TextView) fLayout
				.findViewById(R.id.main_tab_item_label);
		friendTabIcon = (ImageView) fLayout.findViewById(R.id.tab_item_button);
		friendTabIcon.setBackgroundResource(R.drawable.book);

		LinearLayout moreLayuot = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.main_tab_more, null);
		moreTabBackground = (RelativeLayout) moreLayuot
				.findViewById(R.id.tab_item_bg);
		moreTabLabel = (TextView) moreLayuot
				.findViewById(R.id.main_tab_item_label);
		moreTabIcon = (ImageView) moreLayuot.findViewById(R.id.tab_item_button);
		moreTabIcon.setBackgroundResource(R.drawable.more);

		tabHost = (TabHost) findViewById(R.id.tab_host);
		// Must come before any addTab whose content is an Intent; without it TabHost throws
		// IllegalStateException when the tab is added.
		tabHost.setup(getLocalActivityManager());


		// Kept in a field so the feed tab's launch extras live in one place.
		feedIntent = new Intent(this, FriendsFeedActivity.class);
		feedIntent.putExtra("PlaySound", true);
		feedIntent.putExtra("Tab", defaultTabIndex);
		LogUtils.log("DBG",
				"FeedMainTabActivity initWidget set: " + defaultTabIndex);
		LogUtils.log("FeedActivity", "initWidget");

		tabHost.addTab(tabHost.newTabSpec("messagetab")
				.setIndicator(messageTabView)
				.setContent(new Intent(this, MessageActivity.class)));

		tabHost.addTab(tabHost.newTabSpec("feedtab").setIndicator(feedLayout)
				.setContent(feedIntent));

		tabHost.addTab(tabHost.newTabSpec("friendtab")
				.setIndicator(fLayout).setContent(
						new Intent(this, FriendsActivity.class)));

		tabHost.addTab(tabHost.newTabSpec("moretab").setIndicator(moreLayuot)
				.setContent(new Intent(this, SettingActivity.class)));

		// Set after the tabs are added. The first addTab selects tab 0 while no listener is
		// attached, so onTabChanged does not run for that first selection. The initial colours
		// come from initTabs and onResume.
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Only id 0 produces a dialog, a non-cancelable progress dialog. Any other id returns null.
	 */
	protected ProgressDialog createDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setTitle(getResources().getString(R.string.refresh));
			dialog.setCancelable(false);
			break;
		}
		return dialog;
	}

	/**
	 * INVISIBLE rather than GONE keeps the dot's layout space, so the tab does not shift when the
	 * count reaches zero.
	 */
	protected void refreshUnreadDot() {
		ImageView unreadDotImage = (ImageView) findViewById(R.id.unread_dot);
		int unreadCount = appInstance.getUnReadFeedCount();

		if (unreadCount > 0) {
			unreadDotImage.setVisibility(View.VISIBLE);
		} else {
			unreadDotImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onLocation(FeedLink event) {
		refreshBadges();
	}

	@Override
	public void onMessage(Object args) {
		// Posts rather than refreshing inline, so the work runs on the thread that owns
		// refreshHandler.
		refreshHandler.sendEmptyMessage(modeOne);
	}

	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// When preCheck fails, badges are left exactly as they are.
			boolean b = dataManager.isServicesEnabled();

			if (!b) {
				return;
			}

			refreshBadges();
		}
	};

	/**
	 * Does not override handleMessage, so any message sent here is dropped.
	 */
	class NotifyHandler extends Handler {
	}

	public void refreshBadges(Object... args) {
		// Arguments are ignored. Every badge source collapses into the same what=100, and each
		// send triggers a full recount.
		updateHandler.sendEmptyMessage(100);
	}

	public void updateUnreadCount() {
		int messageCount = MessageDao.getInstance(dataManager.getContactUid(),
				FeedMainTabActivity.this).getUnreadCount();
		LogUtils.log("FeedMainTabActivity", "showUnReadMessageCount "
				+ messageCount);
		ImageView unreadDotImage = (ImageView) findViewById(R.id.unread_dot_msg);
		if (messageCount > 0) {
			unreadDotImage.setVisibility(View.VISIBLE);
		} else {
			unreadDotImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onUserChanged(int badgeChangedEvent) {
		updateHandler.sendEmptyMessage(100);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean retValue = true;

		// Any BACK event that is not ACTION_UP is consumed here and shows the exit dialog. Key-up
		// and all other keys go to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {

			// Built lazily and reused until onPause clears it.
			if (exitDialog == null) {
				exitDialog = new ExitConfirmDialog(this, R.string.exit_confirm,
						-1, exitClickListener);
			}
			exitDialog.show();

		} else {

			retValue = super.dispatchKeyEvent(event);
		}
		return retValue;
	}

	@Override
	public void onDataRefresh() {
		updateHandler.sendEmptyMessage(100);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Shows a toast only for an undefined orientation; the configuration change itself is
		// still passed on to super.
		if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
			StorageUtils.showToast(this, "FeedMainTabActivity \u6a2a\u5c4f....");
		}
		super.onConfigurationChanged(newConfig);
	}

	class UpdateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 100 is the only code handled; both dots are recomputed together.
			case 100:
				updateUnreadCount();
				refreshUnreadDot();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appInstance = (AppApplication) getApplication();

		setContentView(R.layout.layout_main_tab);

		SharedPreferences mpreferences = getSharedPreferences("moments", MODE_PRIVATE);
		String flag = mpreferences.getString("flag", "");
		// The isEmpty check guards subSequence(0, 1), which throws on an empty string. Only a
		// first character of "1" enables the flag.
		if (!StringUtil.isEmpty(flag)
				&& flag.subSequence(0, 1).equals("1")) {
			flagEnabled = true;
		}
		LogUtils.log("FeedMainTabActivity", " FeedMainTabActivity onCreate...  ");
		messageManager = MessageObserverHub.getInstance();
		// Paired with unregister in onDestroy.
		messageManager.registerRecvObserver(this);

		noticeReceiver = new NoticeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.noticecount");
		intentFilter.addAction("com.mirilia.update");
		intentFilter.addAction("android.intent.action.updateapk");
		intentFilter.addAction("android.intent.action.friend_offline_message");
		intentFilter.addAction("com.mirilia.unreaderfeed");
		intentFilter.addAction("android.intent.action.logoutnotice");
		// Registered in onCreate and unregistered in onDestroy, so broadcasts still arrive while
		// the activity is stopped. The two calls must stay paired.
		registerReceiver(noticeReceiver, intentFilter);

		dataManager = AppApplication.getInstance(getApplication()).getAddressBookDoc();
		// Paired with removeListener in onDestroy, as is the address book listener below.
		dataManager.addListener(this);

		AppApplication.getInstance(getApplicationContext()).registerObserver(this);
		// A null current contact throws on getId. That exception is caught here and the activity
		// finishes; onDestroy then still unregisters everything registered above.
		try {
			Contact contact = dataManager.getCurrentContact();

			ContactSyncThread sThread = new ContactSyncThread(this,
					String.valueOf(contact.getUid()));
			sThread.start();

		} catch (NullPointerException e) {
			e.printStackTrace();
			LogUtils.log("FeedMainTabActivity", "oncreate NullPointerException");
			finish();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createDialog(id);
	}

	@Override
	public void onDestroy() {
		LogUtils.log("FeedMainTabActivity", "onDestroy");
		if (noticeReceiver != null) {
			unregisterReceiver(noticeReceiver);
		}

		if (dataManager != null) {
			dataManager.removeListener(this);
		}

		if (messageManager != null) {
			messageManager.unregisterRecvObserver(this);
		}

		AppApplication.getInstance(getApplicationContext()).unregisterObserver(this);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (ImageLoader.getInstance() != null) {
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
		super.onLowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent keeps returning the original launch intent, and onResume
		// would miss a new notification's extras.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.log("FeedMainTabActivity", "onPause");

		// Dismissed on pause and the reference dropped; the next BACK press builds a new dialog.
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}

		exitDialog = null;
	}

	class ExitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_ok:
				// exitDialog is non-null here because clicks only arrive from the dialog while it
				// is shown.
				exitDialog.dismiss();
				ActivityStack.getInstance().exitApp(getApplicationContext());
				finish();
				break;

			case R.id.btn_cancel:
				exitDialog.dismiss();
				break;
			}
		}
	}

	class ResumeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Unlike onCreate, a missing contact here is only logged; the activity keeps running.
			if (dataManager != null && msg.what == modeOne) {
				Contact selfContact = dataManager.getCurrentContact();

				if (selfContact != null) {
					// Starts on every resume, in addition to the thread started in onCreate.
					ContactSyncThread sThread = new ContactSyncThread(
							FeedMainTabActivity.this,
							String.valueOf(selfContact.getUid()));
					sThread.start();
					LogUtils.log("FeedMainTabActivity",
							" launch contact sync thread: "
									+ selfContact.getUid());

				} else {
					LogUtils.log("FeedMainTabActivity", "selfContact is null.");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (AppConfig.syncOnResume) {
			dataManager.refresh();
		}

		LogUtils.log("FeedMainTabActivity", "onResume");
		// Both messages are queued, so their handlers run after onResume returns. By then the tabs
		// below have been built.
		refreshHandler.sendEmptyMessage(modeOne);
		resumeHandler.sendEmptyMessage(modeOne);

		SharedPreferences settings = getSharedPreferences("mirilia",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Cleared on every resume.
		editor.putString("isNotice", "");
		editor.commit();

		// tabHost is null only on the first resume, so the tabs are built once, here rather than
		// in onCreate.
		if (tabHost == null) {
			initTabs();

			// A value of 0 or 1 selects tab 0. A value of 1 is reset to 0, so that path runs once;
			// any other value keeps the default selection.
			switch (AppApplication.maxRetries) {
			case 0:
				tabHost.setCurrentTab(0);
				homeTabLabel.setTextColor(getResources().getColor(
						R.color.text_green));
				LogUtils.log("FeedMainTabActivity", "CSConstants.REGISTER_NO");

				break;

			case 1:
				LogUtils.log("FeedMainTabActivity",
						"CSConstants.REGISTER_YES");
				AppApplication.maxRetries = 0;
				tabHost.setCurrentTab(0);
				homeTabLabel.setTextColor(getResources().getColor(
						R.color.text_green));
				break;

			default:

				break;
			}

			AppApplication.retryCount = 1;

		}

		if (appInstance != null) {
			getResources();
		}

		// Handles a launch from a notification. Each branch cancels its own notification id, and
		// those ids must match the ones used when the notifications were posted.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getBoolean("noticetype")) {
				String filter = bundle.getString("filter");
				NoticeRecord n = (NoticeRecord) bundle.getSerializable("notice");
				// Without a Notice object, ids 10 and 11 are cancelled, the service counters are
				// zeroed and tab 2 is selected.
				if (n == null) {
					NotificationManager nm = (NotificationManager) this
							.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
					nm.cancel(10);
					nm.cancel(11);
					NotificationService.unreadCount = 0;
					appInstance.setUnReadFeedCount(0);
					tabHost.setCurrentTab(2);
				} else {
					NoticeDBService helper = NoticeDBService.getInstance(
							dataManager.getUserId(), this);
					helper.markReadById(Long.valueOf(n.getBody().getId()));
				}
				// A null or empty filter means no navigation; the extras are still removed below.
				if ((filter != null) && (!filter.equals(""))) {
					// In this branch and newfeed, tab 2 is selected only when a feed entry is
					// found. The comment branches select it even when the list is empty.
					if (filter.equals("android.intent.action.atfeed")) {
						FeedItem entry = FeedWebService.parseNoticeFeed(n.getBody());
						if (entry != null) {
							Intent feedIntent = createCommentIntent(this, dataManager, entry.getReplyCount());
							feedIntent.putExtra("Feed", entry);
							feedIntent.putExtra("position", -1);

							NotificationManager notificationManager = (NotificationManager) this
									.getSystemService(Context.NOTIFICATION_SERVICE);
							notificationManager
									.cancel(1000003);
							feedIntent.putExtra("screenWidth",
									AppConfig.retryCount);
							startActivity(feedIntent);

							tabHost.setCurrentTab(2);
						}
					} else if (filter
							.equals("android.intent.action.commentmyfeed")) {
						// Opens the first feed in the list. position -1 is passed to the comment
						// screen.
						FeedBundle fList = FeedRepository.getFeeds(n.getFeedId());
						if (fList != null) {
							if (fList.getFeeds() != null) {
								if (fList.getFeeds().size() != 0) {
									FeedItem entry = fList
											.getFeeds().get(0);
									Intent feedIntent = createCommentIntent(this, dataManager, entry.getReplyCount());
									feedIntent.putExtra("Feed", entry);
									feedIntent.putExtra("position", -1);

									NotificationManager notificationManager = (NotificationManager) this
											.getSystemService(Context.NOTIFICATION_SERVICE);
									notificationManager
											.cancel(1000004);
									feedIntent.putExtra("screenWidth",
											AppConfig.retryCount);
									// Passes the id of the first comment in the list.
									feedIntent
											.putExtra(
													"commentId",
													fList
															.getComments()
															.get(0).getId());
									startActivity(feedIntent);
								}
							}

						}

						tabHost.setCurrentTab(2);

					} else if (filter
							.equals("android.intent.action.commentmycomment")) {
						FeedBundle fList = FeedRepository.getFeeds(n.getFeedId());
						if (fList != null) {
							if (fList.getFeeds() != null) {
								if (fList.getFeeds().size() != 0) {
									FeedItem entry = fList
											.getFeeds().get(0);
									Intent feedIntent = createCommentIntent(this, dataManager, entry.getReplyCount());
									feedIntent.putExtra("Feed", entry);
									feedIntent.putExtra("position", -1);

									NotificationManager notificationManager = (NotificationManager) this
											.getSystemService(Context.NOTIFICATION_SERVICE);
									notificationManager
											.cancel(1000005);
									feedIntent.putExtra("screenWidth",
											AppConfig.retryCount);
									feedIntent
											.putExtra(
													"commentId",
													fList
															.getComments()
															.get(0).getId());
									startActivity(feedIntent);
								}
							}
						}

						tabHost.setCurrentTab(2);

					} else if (filter
							.equals("android.intent.action.newcomment")) {
						FeedBundle fList = FeedRepository.getFeeds(n.getFeedId());
						if (fList != null) {
							if (fList.getFeeds() != null) {
								if (fList.getFeeds().size() != 0) {
									FeedItem entry = fList
											.getFeeds().get(0);
									Intent feedIntent = createCommentIntent(this, dataManager, entry.getReplyCount());
									feedIntent.putExtra("Feed", entry);
									feedIntent.putExtra("position", -1);

									NotificationManager notificationManager = (NotificationManager) this
											.getSystemService(Context.NOTIFICATION_SERVICE);
									notificationManager
											.cancel(12);
									feedIntent.putExtra("screenWidth",
											AppConfig.retryCount);
									feedIntent
											.putExtra(
													"commentId",
													fList
															.getComments()
															.get(0).getId());
									startActivity(feedIntent);
								}
							}

						}

						tabHost.setCurrentTab(2);

					} else if (filter
							.equals("android.intent.action.newfeed")) {
						FeedItem entry = FeedWebService.parseNoticeFeed(n.getBody());
						if (entry != null) {
							Intent feedIntent = createCommentIntent(this, dataManager, entry.getReplyCount());
							feedIntent.putExtra("Feed", entry);
							feedIntent.putExtra("position", -1);

							NotificationManager notificationManager = (NotificationManager) this
									.getSystemService(Context.NOTIFICATION_SERVICE);
							notificationManager
									.cancel(10);
							feedIntent.putExtra("screenWidth",
									AppConfig.retryCount);
							startActivity(feedIntent);

							tabHost.setCurrentTab(2);
						}

					} else if (filter
							.equals("android.intent.action.feed_modul")) {
						NotificationManager notificationManager = (NotificationManager) this
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager
								.cancel(1000009);

						tabHost.setCurrentTab(2);
					} else if (filter
							.equals("android.intent.action.newexpression")) {
						LogUtils.log("FRIEND_NEWEXPRESSION", "FeedMainTabActivityINTENT_FILTER_FRIEND_EXPRESSION  ");
						FeedItem entry = FeedRepository
								.getExpression(n.getFeedId());

						if (entry != null) {
							Intent feedIntent = createCommentIntent(this, dataManager, entry.getReplyCount());
							feedIntent.putExtra("Feed", entry);
							feedIntent.putExtra("position", -1);

							NotificationManager notificationManager = (NotificationManager) this
									.getSystemService(Context.NOTIFICATION_SERVICE);
							notificationManager
									.cancel(14);
							feedIntent.putExtra("screenWidth",
									AppConfig.retryCount);
							startActivity(feedIntent);
						}

						tabHost.setCurrentTab(2);

					} else if (filter
							.equals("android.intent.action.friendnotice")) {
						NotificationManager nm = (NotificationManager) this
								.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
						nm.cancel(1000000);
						nm.cancel(1000001);
						tabHost.setCurrentTab(2);
					} else if (filter
							.equals("android.intent.action.sendNewFeed")) {
						// Opens the publish screen instead of a comment screen.
						Intent feedIntent = new Intent(this,
								PublishFeedActivity.class);
						NotificationManager notificationManager = (NotificationManager) this
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager
								.cancel(20);

						startActivity(feedIntent);
						tabHost.setCurrentTab(2);
					} else if (filter
							.equals("android.intent.action.commentback")) {
						// Only switches the tab; nothing is cancelled.
						tabHost.setCurrentTab(2);
					}

				}

				// Removing noticetype is what stops this block from running again on the next
				// resume with the same intent. The other removals drop the remaining payload.
				if (bundle.containsKey("noticetype")) {
					getIntent().removeExtra("noticetype");
				}

				if (bundle.containsKey("position")) {
					getIntent().removeExtra("position");
				}

				if (bundle.containsKey("Feed")) {
					getIntent().removeExtra("Feed");
				}

				if (bundle.containsKey("filter")) {
					getIntent().removeExtra("filter");
				}
			}
		}
		// Final badge recount, after the tabs may have just been built.
		updateHandler.sendEmptyMessage(100);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.log("FeedMainTabActivity", "onStop");
	}

	@Override
	public void onTabChanged(String tabId) {
		LogUtils.log("FeedMainTabActivity",
				"CurrentTab " + tabHost.getCurrentTab());
		switch (tabHost.getCurrentTab()) {
		case 0:
			messageTabBackground.setBackgroundResource(0);

			homeTabBackground.setBackgroundResource(0);
			feedTabBackground.setBackgroundResource(0);
			friendTabBackground.setBackgroundResource(0);
			moreTabBackground.setBackgroundResource(0);

			feedTabIcon.setBackgroundResource(R.drawable.friend);
			homeTabIcon.setBackgroundResource(R.drawable.home_normal);
			friendTabIcon.setBackgroundResource(R.drawable.book);
			messageTabIcon.setBackgroundResource(R.drawable.message);
			moreTabIcon.setBackgroundResource(R.drawable.more);

			homeTabLabel.setTextColor(getResources()
					.getColor(R.color.text_green));
			feedTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			messageTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			friendTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			moreTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));

			break;
		case 1:
			messageTabBackground.setBackgroundResource(0);
			homeTabBackground.setBackgroundResource(0);
			feedTabBackground.setBackgroundResource(0);
			friendTabBackground.setBackgroundResource(0);
			moreTabBackground.setBackgroundResource(0);

			feedTabIcon.setBackgroundResource(R.drawable.friend);
			homeTabIcon.setBackgroundResource(R.drawable.home_selected);
			friendTabIcon.setBackgroundResource(R.drawable.book);
			messageTabIcon.setBackgroundResource(R.drawable.message_selected);
			moreTabIcon.setBackgroundResource(R.drawable.more);

			homeTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			feedTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			messageTabLabel.setTextColor(getResources().getColor(
					R.color.text_green));
			friendTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			moreTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			break;
		case 2:
			feedTabBackground.setBackgroundResource(0);
			homeTabBackground.setBackgroundResource(0);
			friendTabBackground.setBackgroundResource(0);
			messageTabBackground.setBackgroundResource(0);
			moreTabBackground.setBackgroundResource(0);

			feedTabIcon.setBackgroundResource(R.drawable.friend_selected);
			homeTabIcon.setBackgroundResource(R.drawable.home_selected);
			friendTabIcon.setBackgroundResource(R.drawable.book);
			messageTabIcon.setBackgroundResource(R.drawable.message);
			moreTabIcon.setBackgroundResource(R.drawable.more);

			homeTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			feedTabLabel.setTextColor(getResources().getColor(
					R.color.text_green));
			messageTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			friendTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			moreTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			break;
		case 3:
			friendTabBackground.setBackgroundResource(0);
			homeTabBackground.setBackgroundResource(0);
			feedTabBackground.setBackgroundResource(0);
			messageTabBackground.setBackgroundResource(0);
			moreTabBackground.setBackgroundResource(0);

			feedTabIcon.setBackgroundResource(R.drawable.friend);
			homeTabIcon.setBackgroundResource(R.drawable.home_selected);
			friendTabIcon.setBackgroundResource(R.drawable.book_select);
			messageTabIcon.setBackgroundResource(R.drawable.message);

			moreTabIcon.setBackgroundResource(R.drawable.more);

			homeTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			feedTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			messageTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			friendTabLabel.setTextColor(getResources().getColor(
					R.color.text_green));
			moreTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			break;
		case 4:
			moreTabBackground.setBackgroundResource(0);
			homeTabBackground.setBackgroundResource(0);
			friendTabBackground.setBackgroundResource(0);
			messageTabBackground.setBackgroundResource(0);
			feedTabBackground.setBackgroundResource(0);

			feedTabIcon.setBackgroundResource(R.drawable.friend);
			homeTabIcon.setBackgroundResource(R.drawable.home_selected);
			friendTabIcon.setBackgroundResource(R.drawable.book);
			messageTabIcon.setBackgroundResource(R.drawable.message);

			moreTabIcon.setBackgroundResource(R.drawable.more_selected);

			homeTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			feedTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			messageTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			friendTabLabel.setTextColor(getResources().getColor(
					R.color.text_white));
			moreTabLabel.setTextColor(getResources().getColor(
					R.color.text_green));

			break;
		}

	}

}
