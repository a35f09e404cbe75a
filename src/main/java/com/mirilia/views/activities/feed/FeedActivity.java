/*
 * Base screen for a pull-to-refresh feed list; subclasses supply the network fetch, cached reads,
 * tab title and adapter setup through the abstract methods. Feeds come either from the local
 * FeedDBService cache or from fetchFeedPage/fetchFeeds, are sorted with FeedItemTimeComparator,
 * trimmed to 20 and stored in feedList, which is shared by the background tasks, the handlers and
 * the adapter. A FeedRefreshThread is started after each load, and its callback onDataRefresh
 * attaches contacts and posts an adapter refresh to the UI thread. welcomeHandler is the message
 * hub that background tasks use to redraw the list, footer and toasts. onCreate must run before
 * onResume because it sets the refresh flag that makes onResume start the first GetFeedDataTask.
 */
package com.mirilia.views.activities.feed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedCounter;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedItemList;
import com.mirilia.model.feed.FeedItemTimeComparator;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.provider.FeedDBService;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.ActionCallback;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.FeedItemHolder;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.DataFetchThread;
import com.mirilia.views.adapters.FeedAdapter;
import com.mirilia.views.adapters.FeedCallback;
import com.mirilia.views.adapters.FeedListAdapter2;
import com.stay.pull.lib.PullDownListener;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.PullUpListener;
import com.stay.pull.lib.RefreshCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public abstract class FeedActivity extends BaseImageLoadActivity implements AddressBookListener,
		ActionCallback, PullDownListener, PullUpListener {

	protected FeedCallback adapterListener;

	protected FeedListAdapter2 feedAdapter;

	protected LinearLayout loadingLayout;
	protected PullToRefreshListView refreshListView;

	protected ListView listView;

	protected ImageView headerImage;

	protected ImageView bannerImage;

	protected TextView titleText;

	protected TextView emptyText;

	protected LinearLayout hintLayout;

	/**
	 * Number of fetched feeds newer than the previous head of the list, set by updateFeeds and
	 * used for the new-feed toast and sound.
	 */
	protected int feedCount = 0;

	/**
	 * Copy-on-write so background threads and the UI thread can iterate it while it is replaced;
	 * most loaders swap in a new list instead of editing this one in place.
	 */
	protected CopyOnWriteArrayList<FeedItem> feedList = new CopyOnWriteArrayList<FeedItem>();

	protected long latestFeedId = -1L;

	protected AppApplication app;

	protected AddressBookDoc addressBook = null;

	protected boolean isFirstRun;

	protected boolean autoRefresh = true;

	/**
	 * Static, so it is shared by every instance: only the first empty result in the process skips
	 * the "no new feed" toast.
	 */
	public static boolean isFirstTip = true;

	int userId;

	protected String tabTitle;

	/**
	 * Set once a refresh has finished; showFeeds shows the count toast only when this was already
	 * true, so the first load stays quiet.
	 */
	protected boolean hasPendingToast;

	protected SoundPool soundPool;

	protected int soundId;

	protected AudioManager audioManager;

	protected int ringerMode;

	/**
	 * Read from the "PlaySound" intent extra on each resume; when true, showFeeds skips the sound
	 * and toast block.
	 */
	protected boolean playSound;

	protected float soundVolume;

	protected int screenWidth;

	protected int screenHeight;

	protected NoticeDBService feedProvider;

	protected RecommendDBService commentProvider;

	boolean isBusy = false;

	/**
	 * Reads the cached feeds for this user from FeedDBService; any exception is logged and null is
	 * returned, so callers must treat null like an empty cache.
	 */
	public static List<FeedItem> loadFeeds(int userId, AppApplication app) {
		List<FeedItem> feeds = null;
		FeedDBService feedDBService;
		try {
			feedDBService = FeedDBService.getInstance(userId,
					app.getApplicationContext());
			feeds = feedDBService.queryFeeds(0, true);
		} catch (Exception e) {
			AppLog.info("LOG_MY", "m:" + e.getMessage());
		}
		return feeds;
	}

	/**
	 * Appends each feed from loadFeeds that is not liked and whose feedId is not yet in feedList,
	 * keeping the input order; the duplicate check is a linear scan, so the cost grows with both
	 * sizes.
	 */
	void addNewFeeds(List<FeedItem> feedList, List<FeedItem> loadFeeds) {

		for (FeedItem feed : loadFeeds) {
			AppLog.info("newFeed", "from " + feed.getViewType() + " userid "
					+ feed.getDateText() + " feedid " + feed.getFeedId());
			if (!feed.isLiked()) {
				boolean isNew = true;
				for (int i = 0, len = feedList.size(); i < len; i++) {
					if (feed.getFeedId() == feedList.get(i).getFeedId()) {
						isNew = false;
						break;
					}
				}
				if (isNew) {
					feedList.add(feed);
				}
			}
		}
	}

	/**
	 * Attaches an address-book contact to each item and to its parent item, and recounts
	 * AppConfig.ENTRY_TYPE_NONE as the number of items and parents that have a thumbnail; an empty
	 * or null list returns early and leaves that counter as it was.
	 */
	void prepareFeedList(List<FeedItem> feeds) {
		if (AppUtils.isCollectionEmpty(feeds)) {
			return;
		}
		AppConfig.ENTRY_TYPE_NONE=0;
		for (FeedItem item : feeds) {
			// The item's reply count is used as the uid for the contact lookup; a value of 0 or
			// less clears the contact, and a missing contact leaves the old one in place.
			if (item.getReplyCount() > 0) {
				if( addressBook.getContactByUid(item.getReplyCount())!=null){
					item.setContact(addressBook.getContactByUid(item.getReplyCount()));
				}
			} else {
				item.setContact(null);
			}
			if (item.getThumbnail()!=null){
				AppConfig.ENTRY_TYPE_NONE++;
			}
			if(item.getParent()!=null){
				FeedItem subFeed=item.getParent();
				if (subFeed.getReplyCount() > 0) {
					// Unlike the top-level item, the parent gets the lookup result even when it is
					// null.
					subFeed.setContact(addressBook.getContactByUid(subFeed.getReplyCount()));
				} else {
					subFeed.setContact(null);
				}			
				if (subFeed.getThumbnail()!=null){
					AppConfig.ENTRY_TYPE_NONE++;
				}
			}
		}
	}

	/**
	 * Fetches a page (type 0 means all, otherwise only those after the friend-push feed
	 * timestamp), counts items newer than the current head, then replaces feedList with the sorted
	 * result cut to 20. Example: if the first item whose view type is not 2 has id 500 and the
	 * page holds ids 502, 501 and 499, feedCount becomes 2.
	 */
	final void updateFeeds(int type) throws IOException, JSONException {
		if (AppUtils.isCollectionEmpty(feedList)) {
			feedList = new CopyOnWriteArrayList<FeedItem>();
		}
		int seqId = -1;
		FeedItemList itemList = null;
		List<FeedItem> items = null;
		ArrayList<Long> moreIds = new ArrayList<Long>();
		if (type == 0) {
			itemList = fetchFeedPage(seqId, 0, moreIds);
			items = itemList.getItems();
			AppLog.info("FeedActivity", "updateFeedLater REFRESH_MODE_ALL");
		} else {
			int cTime = (int) AppApplication.getInstance(FeedActivity.this)
					.getAddressBookDoc().getFriendPushTimesTamp().getFeedCTime();
			itemList = fetchFeedPage(seqId, cTime, moreIds);
			items = itemList.getItems();
		}

		int feedCount = 0;
		long endedFeedId = 0;

		// Only the first item whose view type is not 2 sets endedFeedId; later matches are skipped
		// because the value is no longer 0. If none matches, endedFeedId stays 0 and every fetched
		// item with a positive id counts as new.
		int feedListSize = feedList.size();
		for (int j = 0; j < feedListSize; j++) {
			if (2 != feedList.get(j).getViewType()) {
				if (0 == endedFeedId) {
					endedFeedId = feedList.get(j).getFeedId();
					AppConfig.ZERO_LONG = endedFeedId;
				}
			}
		}

		// An empty or null page leaves feedList, feedCount and the notification untouched.
		if (!AppUtils.isCollectionEmpty(items)) {
			for (int j = 0, lens = items.size(); j < lens; j++) {
				if (items.get(j).getFeedId() > endedFeedId) {
					feedCount++;
				}
			}

			FeedItemTimeComparator comparator = new FeedItemTimeComparator();

			final ArrayList<FeedItem> sortList;
			sortList = new ArrayList<FeedItem>(items);

			Collections.sort(sortList, comparator);
			// The fetched page replaces the old list completely; old items are not merged in.
			feedList = new CopyOnWriteArrayList<FeedItem>(sortList);

			setFeedCount(feedCount);

			// keep at most 20 feeds
			int totalCount = feedList.size();
			int endIndex;
			if (20 < totalCount) {
				endIndex = 20;
			} else {
				endIndex = totalCount;
			}
			feedList = new CopyOnWriteArrayList<FeedItem>(feedList.subList(0,
					endIndex));
			// Starts contact and thumbnail preparation on the new list; its callback runs
			// onDataRefresh.
			FeedRefreshThread feedHandleThread = new FeedRefreshThread(this);
			feedHandleThread.start();

			// With new feeds, a stored "newFeed" signature lets the matching system notification
			// be cleared at once; with no signature, DataFetchThread looks the notice up and
			// notificationHandler clears it.
			if (feedCount > 0) {
				if (!StringUtils.isEmpty(AppConfig.lastSignature)) {
					if ("newFeed".equals(AppConfig.lastSignature)) {
						NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						mManager.cancel(10000012);
					}
				} else {
					DataFetchThread dataFetchThread = new DataFetchThread(
							notificationHandler, addressBook.getContactUid(),
							FeedActivity.this);
					dataFetchThread.start();
				}
			}

		}
	}

	/**
	 * Runs on the UI thread after onResume copies counter values into a feed; it finds the row
	 * view whose id equals the counter's unread count and rebinds it in place through
	 * FeedItemHolder, so the list does not redraw.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FeedCounter feedCounter = FeedCounter.getInstance();
			View view = refreshListView
					.findViewById(feedCounter.getUnreadCount());
			if (view != null) {
				AppLog.info("FeedActivity", "onResume 2.1 update 2");
				FeedItemHolder holder = new FeedItemHolder(addressBook,
						FeedActivity.this, false);
				holder.setListener(FeedActivity.this);
				holder.onBindView(view, feedCounter);
			}
		}
	};

	/**
	 * Receives the NoticeRecord from DataFetchThread and clears the new-feed notification only
	 * when that notice's type is "newFeed".
	 */
	private Handler notificationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NoticeRecord noticeEntry = (NoticeRecord) msg.obj;
			if (noticeEntry != null
					&& "newFeed".equals(noticeEntry
							.getNotice().getType())) {
				NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mManager.cancel(10000012);
			}
		}
	};

	/**
	 * Creates a new empty FeedCallback and sets it on the adapter; feedAdapter must be set before
	 * this is called.
	 */
	private void bindAdapterListener() {
		adapterListener = new FeedCallback() {
		};
		feedAdapter.setActionListener(adapterListener);
	}

	/**
	 * Message hub for background tasks. 1 restarts contact preparation, 2 shows the load-failed
	 * toast, 95 and 96 rebuild the list and footer (95 also checks the network), 97 calls
	 * showFeeds, 98 and 99 redraw at the position in msg.obj, and 100 to 102 report network or
	 * end-of-list states.
	 */
	protected Handler welcomeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				FeedRefreshThread feedHandleThread = new FeedRefreshThread(
						FeedActivity.this);
				feedHandleThread.start();
				break;
			case 2:
				int marginTop = (int) getResources().getDimension(
						R.dimen.footerText_height);
				AppUtils.showCustomToast(FeedActivity.this,
						getString(R.string.failed_feed), Gravity.BOTTOM, 0,
						marginTop);

				break;

			case 95:

				hintLayout.setVisibility(View.GONE);
				AppUtils.checkNetworkOrToast(FeedActivity.this);
				initFooter();
				AppLog.info("GetDataTask", "WELCOME_FEED + feedsList.size() "
						+ feedList.size());

				// The first delivery creates the adapter over feedList; later ones hand the
				// current list to the existing adapter, because feedList may have been replaced by
				// a new object.
				if (feedAdapter == null) {
					AppLog.info("GetDataTask", "adapter == null");
					feedAdapter = new FeedAdapter(FeedActivity.this, feedList,
							listView, screenWidth);
					bindAdapterListener();
					listView.setAdapter(feedAdapter);
				} else {
					AppLog.info("GetDataTask", "adapter != null");
					feedAdapter.setFeeds(feedList);
					feedAdapter.notifyDataSetChanged();
					listView.setSelection(0);
				}
				break;

			case 96:
				hintLayout.setVisibility(View.GONE);
				initFooter();
				AppLog.info("GetDataTask", "WELCOME_FEED + feedsList.size() "
						+ feedList.size());

				if (feedAdapter == null) {
					AppLog.info("GetDataTask", "adapter == null");
					feedAdapter = new FeedAdapter(FeedActivity.this, feedList,
							listView, screenWidth);
					bindAdapterListener();
					listView.setAdapter(feedAdapter);
				} else {
					AppLog.info("GetDataTask", "adapter != null");
					feedAdapter.setFeeds(feedList);
					feedAdapter.notifyDataSetChanged();
					listView.setSelection(0);
				}
				break;

			case 97:
				hintLayout.setVisibility(View.GONE);
				showFeeds();
				break;

			case 98:
				feedAdapter.setFeeds(feedList);
				feedAdapter.notifyDataSetChanged();
				// msg.obj must be an Integer row position; any other object makes this cast throw.
				int position = (Integer) msg.obj;
				listView.setSelection(position);
				break;

			case 99:
				feedAdapter.setFeeds(feedList);
				feedAdapter.notifyDataSetChanged();
				// Load-more path: it ends the pull animation, and once 350 feeds are loaded the
				// footer shows the join date in place of the load-more button.
				refreshListView.onRefreshComplete();
				int position0 = (Integer) msg.obj;
				listView.setSelection(position0);
				if (350 <= feedList.size()) {
					showJoinDateText();
				} else {
					showLoadMoreState();
				}

				break;

			case 100:
				AppUtils.checkNetworkOrToast(FeedActivity.this);
				hasPendingToast = true;
				String clubName = getResources()
						.getString(R.string.NETWORK_ERROR);
				AppUtils.showCustomToast(FeedActivity.this, clubName,
						Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, refreshListView.getTop());
				hintLayout.setVisibility(View.GONE);
				refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), FeedActivity.this));
				listView.setSelection(0);
				break;

			case 101:
				int paddingTop = (int) getResources().getDimension(
						R.dimen.footerText_height);
				AppUtils.showCustomToast(FeedActivity.this,
						getString(R.string.nothing_old), Gravity.BOTTOM, 0,
						paddingTop);
				showJoinDateText();
				break;

			case 102:
				int paddingTop2 = (int) getResources().getDimension(
						R.dimen.footerText_height);
				AppUtils.showCustomToast(FeedActivity.this,
						getString(R.string.NETWORK_ERROR), Gravity.BOTTOM, 0,
						paddingTop2);
				showLoadMoreState();
				break;
			}

		}
	};

	/**
	 * Lets FeedRefreshThread, which calls onDataRefresh off the UI thread, have the adapter
	 * redrawn on the main thread.
	 */
	private Handler adapterNotifyHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (feedAdapter != null) {
				feedAdapter.notifyDataSetChanged();
			}
		};
	};

	private LinearLayout footerLayout = null;

	/**
	 * Binds the views and the pull-to-refresh listeners; setupListAdapter runs before the
	 * listeners are set, so subclasses can prepare the list first.
	 */
	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

		refreshListView = (PullToRefreshListView) findViewById(R.id.Pull_refresh_list_Feed_Fragment);

		listView = refreshListView.getRefreshableView();
		setupListAdapter();
		refreshListView.setOnPullDownListener(this);
		refreshListView.setOnPullUpListener(this);

		refreshListView.setRefreshCallback(new RefreshCallback() {
			@Override
			public void onRefresh() {
				AppLog.info("FeedActivity", "onRefresh");
				// When the network check returns false, a full GetFeedDataTask reload starts and
				// the unread badge is cleared.
				if (AppUtils.checkNetworkOrToast(FeedActivity.this)) {
					hintLayout.setVisibility(View.GONE);
					refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), FeedActivity.this));
					listView.setSelection(0);
				} else {
					new GetFeedDataTask(FeedActivity.this, 0).execute();
					clearUnreadCount();
				}
			}
		});

		headerImage = (ImageView) findViewById(R.id.top_logo);
		titleText = (TextView) findViewById(R.id.home_all_browser_title);
		emptyText = (TextView) findViewById(R.id.emptyText);
		bannerImage = (ImageView) findViewById(R.id.banner_image);


	}

	/**
	 * Resets the app-wide unread count and broadcasts "com.mirilia.unreaderfeed" so other screens
	 * can update their badges; app must be set first, which onCreate does.
	 */
	final void clearUnreadCount() {
		app.setUnReadFeedCount(0);
		Intent intent = new Intent();
		intent.setAction("com.mirilia.unreaderfeed");
		sendBroadcast(intent);
	}

	/**
	 * Shows the loaded list. When the list is empty it only toasts, and the first such time in the
	 * process it stays silent. Otherwise it builds or refreshes the adapter and footer and may
	 * play a sound and show a count toast.
	 */
	final void showFeeds() {
		if (AppUtils.isCollectionEmpty(feedList)) {
			hasPendingToast = true;
			if (!isFirstTip) {
				String clubName = getResources().getString(R.string.no_new_feed);
				AppUtils.showCustomToast(this, clubName, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
						refreshListView.getTop());				
			} else {
				isFirstTip = false;
			}

		} else {
			if (AppUtils.isSoundEnabled(FeedActivity.this)) {
				if (soundPool == null) {
					// The sound pool is created once and kept until onDestroy releases it.
					soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
					soundId = soundPool.load(this, R.raw.refresh_feed, 0);
				}
				int ringerVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				// Ringer volume is scaled against 7; for example a ringer level of 3 gives about
				// 0.43, and 7 gives 1.0.
				soundVolume = ringerVolume / 7f;
			}
			if (AppUtils.isCollectionEmpty(feedList)) {
				feedList = new CopyOnWriteArrayList<FeedItem>();
			}
			AppLog.info("LOG_MY", "1size:" + feedList.size());
			initFooter();
			if (feedAdapter == null) {
				feedAdapter = new FeedAdapter(this, feedList, listView,
						screenWidth);
				bindAdapterListener();
				listView.setAdapter(feedAdapter);
			} else {
				feedAdapter.setFeeds(feedList);
				feedAdapter.notifyDataSetChanged();
				listView.setSelection(0);
			}

			if (!playSound && AppUtils.isSoundEnabled(FeedActivity.this)) {
				ringerMode = audioManager.getRingerMode();
				final String tip = getFeedCount() > 0 ? (String.format(
						getResources().getString(R.string.feed),
								String.valueOf(getFeedCount()))) : getResources().getString(R.string.connecting_feed);
				// The half-second delay gives the sound load time before play is called; the sound
				// plays only when the ringer is not silent and new feeds were counted.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						if (ringerMode != AudioManager.RINGER_MODE_SILENT
								&& getFeedCount() > 0) {
							int streamId = soundPool.play(soundId, 1, 1, 0, 0,
									1);
							soundPool.setVolume(streamId, soundVolume,
									soundVolume);
						}
					}
				}).start();

				if (hasPendingToast) {
					AppUtils.showCustomToast(FeedActivity.this, tip,
							Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, refreshListView.getTop());
				}

				// From here on, later refreshes show their count toast.
				hasPendingToast = true;
			}
			hintLayout.setVisibility(View.GONE);
			refreshListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), FeedActivity.this));
		}
	}

	/**
	 * Prefers the local cache: up to the first 20 cached feeds are taken, skipping liked ones and
	 * duplicates. Only when the cache is empty or unreadable does it fetch from fetchFeeds, sort,
	 * and keep the first 20 feeds that are not liked.
	 */
	final void loadInitialFeeds() {
		List<FeedItem> lastFeeds = loadFeeds(userId, app);
		if (AppUtils.isCollectionEmpty(lastFeeds)) {
			List<FeedItem> items = fetchFeeds(-1, -1);
			if (!AppUtils.isCollectionEmpty(items)) {
				FeedItemTimeComparator comparator = new FeedItemTimeComparator();

				final ArrayList<FeedItem> sortList;

				sortList = new ArrayList<FeedItem>(items);

				Collections.sort(sortList, comparator);
				List<FeedItem> feeds = new ArrayList<FeedItem>(sortList);
				if (!AppUtils.isCollectionEmpty(feeds)) {
					feedList = new CopyOnWriteArrayList<FeedItem>();
					// count starts at -1, so the break at 19 happens after the 20th kept feed.
					int count = -1;
					for (int i = 0; i < feeds.size(); i++) {
						FeedItem feed = feeds.get(i);
						boolean isLiked = feed.isLiked();
						if (!isLiked) {
							feedList.add(feeds.get(i));
							count++;
							if (19 == count) {
								break;
							}
						}
					}

					// Contact preparation runs only on the fetched path; cached feeds are added
					// without starting the thread.
					FeedRefreshThread feedHandleThread = new FeedRefreshThread(
							FeedActivity.this);
					feedHandleThread.start();
				} else {
					feedList = new CopyOnWriteArrayList<FeedItem>();
				}
			}
		} else {
			List<FeedItem> loadFeeds = lastFeeds;
			if (loadFeeds.size() > 20) {
				loadFeeds = loadFeeds.subList(0, 20);
			}
			feedList = new CopyOnWriteArrayList<FeedItem>();
			addNewFeeds(feedList, loadFeeds);
		}
	}

	/**
	 * Linear scan by feedId; returns the position in feedList, or -1 when no item has that id.
	 */
	public int indexOfFeed(FeedItem feed) {
		int index = 0;
		boolean isContained = false;;
		for (FeedItem feedItem : feedList) {
			if (feedItem.getFeedId() == feed.getFeedId()) {
				isContained = true;
				break;
			}
			index++;
		}
		return isContained ? index : -1;
	}

	public abstract FeedItemList fetchFeedPage(int seqId, int cTime, List<Long> moreIds) throws IOException, JSONException;

	public abstract String getTabTitle(int id);

	public abstract List<FeedItem> fetchFeeds(int start, int count);// 首次载入数据时获取数据

	/**
	 * When the network check returns true it only restores the load-more button; otherwise a
	 * RefreshFeedListTask loads more feeds.
	 */
	public void setupLoadMore(Button btMore, LinearLayout loadMoreLayout) {
		if (AppUtils.checkNetworkOrToast(FeedActivity.this)) {
			btMore.setBackgroundResource(R.drawable.btn_refresh_selector);
			btMore.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.INVISIBLE);
		} else {
			RefreshFeedListTask task = new RefreshFeedListTask(FeedActivity.this);
			task.execute();
		}
	}

	/**
	 * Appends a placeholder feed with id -1, which onRestart uses to detect a welcome-only list. A
	 * null list is replaced by a local one, so the item is lost to the caller in that case.
	 */
	public void addWelcomeFeed(List<FeedItem> list) {
		FeedItem welcomeFeedItem = new FeedItem();
		if (null == list) {
			list = new ArrayList<FeedItem>();
		}
		final long WELCOME_FEED_ID = -1;
		final int NEW_MESSAGE_COUNT = -1;
		welcomeFeedItem.setFeedId(WELCOME_FEED_ID);
		welcomeFeedItem.setReplyCount(NEW_MESSAGE_COUNT);
		welcomeFeedItem.setDateText("");
		welcomeFeedItem.setSourceName(getResources().getString(
				R.string.createFeedName));
		List<String> imageUrls = new ArrayList<String>();
		imageUrls.add("a7282280508_0704c54f_o.jpg");
		welcomeFeedItem.setImageUrls(imageUrls);
		welcomeFeedItem.setPicUrl("a7282280508_0704c54f_o.jpg,");

		LocationDBService locationDBService = LocationDBService
				.getInstance(FeedActivity.this);
		FeedLink feedLink = locationDBService.getLocation();
		// The stored location's title, URL and extra are joined with "###" into the topic name,
		// but only when extra is non-empty.
		if (feedLink != null && !StringUtils.isEmpty(feedLink.getExtra())) {
			welcomeFeedItem.setTopicName(feedLink.getTitle() + "###"
					+ feedLink.getUrl() + "###" + feedLink.getExtra());
		}
		welcomeFeedItem.setCreateTime(System.currentTimeMillis());

		FeedComment comment = new FeedComment();
		comment.setFeedId(-1l);
		ArrayList<FeedPraise> praises = new ArrayList<FeedPraise>();
		comment.setCommentList(new ArrayList<FeedComment2>());
		comment.setPraiseList(praises);
		welcomeFeedItem.setComment(comment);
		list.add(welcomeFeedItem);
		FeedRefreshThread feedHandleThread = new FeedRefreshThread(
				FeedActivity.this);
		feedHandleThread.start();
	}

	/**
	 * Copies the list first, then clears the stored feeds for type 0 and saves each copied item;
	 * an empty or null list leaves the stored feeds untouched.
	 */
	public void saveFeeds(List<FeedItem> feedList, AppApplication app, int userId) {
		if (!AppUtils.isCollectionEmpty(feedList)) {
			List<FeedItem> source = new ArrayList<FeedItem>();
			for (int i = 0, len = feedList.size(); i < len; i++) {
				source.add(feedList.get(i));
			}
			FeedDBService feedDB = FeedDBService.getInstance(userId,
					app.getApplicationContext());
			feedDB.deleteByFromType(0, true);

			for (int i = 0, len = source.size(); i < len; i++) {
				FeedItem item = source.get(i);
				feedDB.saveFeed(item);
			}
		}
	}

	public abstract void setRefreshing(boolean refreshing);

	public abstract List<FeedItem> getCachedFeeds(int start, int count);

	protected abstract void setupListAdapter();

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

	/**
	 * Inflates the footer once and adds it only when the list has no footer, so repeated calls do
	 * not stack footers. It then shows the load-more button when at least 20 feeds are loaded, or
	 * the join date otherwise.
	 */
	protected void initFooter() {
		if (footerLayout == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			footerLayout = (LinearLayout) inflater.inflate(
					R.layout.feed_listview_footer, null);
		}
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerLayout);
		}
		loadMoreButton = (Button) footerLayout.findViewById(R.id.loadMoreBtn);
		joinDateText = (TextView) footerLayout.findViewById(R.id.joinDateText);
		// 判断注册时间的显示
		long registerTime = addressBook.getContact().getRegisterTime() * 1000L;
		AppLog.info("registerTime", "registerTime is " + registerTime);
		String registerTimeFormat = AppUtils
				.formatDateLabel(new Date(registerTime));
		String joinDateTextText = getResources().getString(
				R.string.joinUsDateText, registerTimeFormat);
		joinDateText.setText(joinDateTextText);
		if (20 <= feedList.size()) {
			loadMoreButton.setVisibility(View.VISIBLE);
			joinDateText.setVisibility(View.GONE);
		} else if (20 > feedList.size()) {
			loadMoreButton.setVisibility(View.INVISIBLE);
			joinDateText.setVisibility(View.VISIBLE);
		}

		LinearLayout loadMoreLayout = (LinearLayout) footerLayout
				.findViewById(R.id.loadMoreLayout);
		loadMoreLayout.setVisibility(View.GONE);
		// A new touch listener is set on each call and replaces the previous one.
		loadMoreButton.setOnTouchListener(new FooterTouchListener(this,
				footerLayout));

	}

	protected TextView joinDateText;
	protected Button loadMoreButton;

	@Override
	public void onUserChanged(int uid) {
	}

	public abstract void initData();

	protected abstract void onFeedsLoaded();

	public int getFeedCount() {
		return this.feedCount;
	}

	/**
	 * Looks up loadMoreLayout in the activity's view tree rather than in footerLayout; initFooter
	 * must have run first so loadMoreButton and joinDateText are set.
	 */
	void showLoadMoreState() {
		LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.loadMoreLayout);
		loadMoreButton.setBackgroundResource(R.drawable.btn_refresh_selector);
		loadMoreButton.setVisibility(View.VISIBLE);
		joinDateText.setVisibility(View.GONE);
		loadMoreLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Callback from FeedRefreshThread, run off the UI thread: it attaches contacts, posts the
	 * adapter redraw to the main thread, sets AppConfig.flagA and lets the subclass react.
	 */
	@Override
	public void onDataRefresh() {
		prepareFeedList(feedList);
		Message msg = adapterNotifyHandler.obtainMessage();
		adapterNotifyHandler.sendMessage(msg);
		AppConfig.flagA = true;
		onFeedsLoaded();
	}

	void showJoinDateText() {
		AppLog.info("setJoinDateVisual", "setJoinDateVisual");
		LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.loadMoreLayout);
		loadMoreButton.setVisibility(View.INVISIBLE);
		joinDateText.setVisibility(View.VISIBLE);
		loadMoreLayout.setVisibility(View.INVISIBLE);
	}

	public void onRefreshStart() {

	}

	public void onRefreshEnd() {

	}

	public boolean canLoadMore() {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {

		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Order matters: addressBook and userId must exist before getTabTitle and initData, and
	 * initData runs before initViews. An empty feedList here sets the app-wide flag so the next
	 * onResume starts a full load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_frame_content);
		addressBook = AppApplication.getInstance(this.getApplication())
				.getAddressBookDoc();
		userId = addressBook.getContactUid();
		tabTitle = getTabTitle(userId);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		AppLog.info("DisplayMetrics", "w*h:" + screenWidth + "*" + screenHeight);
		initData();
		initViews();
		isFirstRun = true;

		isBusy = false;
		// app is assigned only after initViews, but the views use it only later in callbacks such
		// as clearUnreadCount.
		app = (AppApplication) getApplicationContext();
		addressBook.addListener(this);	
		
		feedProvider= NoticeDBService.getInstance(addressBook.getContactUid(), app);		
		commentProvider= RecommendDBService.getInstance(addressBook.getContactUid(), app);
		
		if (AppUtils.isCollectionEmpty(feedList)) {
			AppApplication.FEED_LIST_REFRESH_FLAG = 1;
		}
		AppLog.info("FeedActivity", "onCreate");
	}

	/**
	 * Unregisters from the address book and releases the sound pool; feedList is set to null, so
	 * any task still running that reads it afterwards gets null.
	 */
	@Override
	protected void onDestroy() {
		addressBook.removeListener(this);
		if (soundPool != null) {
			soundPool.stop(soundId);
			soundPool.release();
		}
		if (feedList != null) {
			feedList = null;
		}
		super.onDestroy();
	};

	
	/**
	 * Frees image memory only when the ImageLoader singleton is set up, then continues with the
	 * usual low-memory handling.
	 */
	@Override
	public void onLowMemory() {
		if (ImageLoader.getInstance() != null
				&& ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	/**
	 * If only the welcome placeholder (id -1) is listed, message 96 rebuilds the adapter and
	 * footer without the network check.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		isFirstRun = false;
		AppLog.info("FeedActivity", "onRestart");
		if (!AppUtils.isCollectionEmpty(feedList)) {

			// only the welcome feed is shown
			if (1 == feedList.size()
					&& -1L == feedList.get(0).getFeedId()) {
				Message msg = new Message();
				msg.what = 96;
				welcomeHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * A set refresh flag starts a full GetFeedDataTask reload and clears the flag, showing the
	 * hint only on first run. Otherwise, after a sync, it copies the counter values into the feed
	 * whose id matches the counter's last feed id and rebinds that row through updateHandler.
	 * Either way the subclass is notified and the adapter redraws.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		playSound = getIntent().getBooleanExtra("PlaySound", false);
		setRefreshing(true);
		AppLog.info("FeedActivity", "onResume isFirstRun is " + isFirstRun);
		if (AppApplication.FEED_LIST_REFRESH_FLAG == 1) {
			AppApplication.FEED_LIST_REFRESH_FLAG = 0;
			AppLog.info("FeedActivity", "onResume1," + isFirstRun);
			if (isFirstRun) {
				hintLayout.setVisibility(View.VISIBLE);
			}
			GetFeedDataTask getdata = new GetFeedDataTask(this,
					0);
			getdata.execute();
		} else {
			AppLog.info("FeedActivity", "onResume2");
			if (AppConfig.syncing) {
				AppConfig.syncing = false;
				AppLog.info("FeedActivity", "onResume 2.1");
				int flag = -1;
				int size = feedList.size();
				boolean flag2 = false;
				for (int i = 0; i < size; i++) {
					if (feedList.get(i).getFeedId() == FeedCounter
							.getInstance().getLastFeedId()) {
						flag = i;
						flag2 = true;
						break;
					}
				}

				if (flag2) {
					AppLog.info("FeedActivity", "onResume 2.1 update 1");
					// The counter's praise, comment and share counts are stored in status, like
					// count and comment count, in that order.
					FeedItem feedItem = feedList.get(flag);
					feedItem.setStatus(FeedCounter.getInstance()
							.getPraiseCount());
					feedItem.setLikeCount(FeedCounter.getInstance()
							.getCommentCount());
					feedItem.setCommentCount(FeedCounter.getInstance()
							.getShareCount());
					feedItem.setComment(FeedCounter.getInstance()
							.getLatestComment());
					updateHandler.sendEmptyMessage(0);
				}
			} else {
				AppLog.info("FeedActivity", "onResume 2.2");
			}
		}

		onFeedsLoaded();

		if (feedAdapter != null) {
			feedAdapter.notifyDataSetChanged();
		}
		AppLog.info("FeedActivity", "onResume end");
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.info("FeedActivity", "onStart");
	}

}
