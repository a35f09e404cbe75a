/*
 * Shows a pull-to-refresh list of popular feed items for the signed-in user, whose contact uid
 * comes from the address book. Loads start through FeedLoadTask and LoadMoreTask, which receive
 * this fragment. The fragment offers fetch, filter and merge helpers that replace or extend
 * feedItems. feedHandler reacts to numbered messages by handing feedItems to the adapter and
 * setting the footer, progress bar and pull state. Contact binding goes through mainHandler, and a
 * broadcast receiver listens for refresh, delete and hide actions. onResume uses the static
 * FEED_LIST_REFRESH_FLAG and AppConfig.syncing to choose between a full reload and patching one
 * item in place.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mirilia.R;
import com.mirilia.api.FeedWebService;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.AddressBookListener;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedCounter;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.FeedShopDetail;
import com.mirilia.provider.AdvDBService;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.ActionCallback;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.EventPrefs;
import com.mirilia.utils.FeedItemHolder;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.DataFetchThread;
import com.mirilia.views.activities.feed.PublishFeedActivity;
import com.mirilia.views.adapters.FeedCallback;
import com.mirilia.views.adapters.FeedListAdapter;
import com.stay.pull.lib.PullDownListener;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.PullUpListener;
import com.stay.pull.lib.RefreshCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 热门朋友圈
 *
 */
public class HotMomentsFragment extends PlayerBaseFragment implements AddressBookListener, ActionCallback, PullDownListener, PullUpListener {
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreate; onCreate and every
	 * handler read it, so none of them may run before attach.
	 */
	Activity activity;
	int userId;
	
	// 加载更多对象
	protected Button loadMoreButton;
	protected TextView loadMoreText;
	LinearLayout loadMoreLayout;
	Button backToTopButton;
	protected int currentPage = 0;
	private FeedActionReceiver actionReceiver;

	private LinearLayout footerLayout = null;
	/**
	 * The list shown by the adapter. loadFeedList replaces it with a new copy instead of editing
	 * it in place, so a holder of the old reference keeps the old list until setFeeds is called
	 * again.
	 */
	protected CopyOnWriteArrayList<FeedItem> feedItems = new CopyOnWriteArrayList<FeedItem>();
	protected long cursorId = -1;
	protected AddressBookDoc addressBook = null;
	protected AppApplication app;
	protected PullToRefreshListView pullListView;
	protected ListView listView;
	protected FeedListAdapter adapter;
	protected SoundPool soundPool;
	protected int soundId;
	protected AudioManager audioManager;
	protected float volumeRatio;
	protected int screenWidth;
	protected int screenHeight;
	protected String feedFileName;
	protected ImageView logoView;
	private LinearLayout publishLayout;
	protected FeedCallback feedCallback;
	/**
	 * Set by message 101 and cleared by messages 97 and 99; while it is set, reaching the bottom
	 * of the list starts no further load.
	 */
	boolean noMoreData = false;
	boolean visible = true;
	protected boolean firstLoad;
	protected boolean welcomeShown;
	protected boolean feedShown;
	
	/**
	 * When true, onStop records the time since the last onResume through reportStay.
	 */
	public boolean reportOnStop = false;
	public long lastResumeTime;
	long lastRefreshTime;
	/**
	 * Starts at 1 and goes up by one each time message 99 delivers a page.
	 */
	int nextPage = 1;
	protected boolean active = true;
	boolean initialized = false;
	boolean isLoading = false;
	boolean loadFailed = false;
	private View rootView;

	private ContactDao contactDao;
	protected RecommendDBService recommendDb;
	protected NoticeDBService noticeDb;

	/**
	 * Shared by the publish layout and the back-to-top button; it dispatches on the clicked view's
	 * id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_publish_msg:
				Intent publishMsg = new Intent(activity,
						PublishFeedActivity.class);
				publishMsg.putExtra("feed_memu_selected", 1);
				publishMsg.putExtra("mode", 2);
				publishMsg.putExtra("tag", 11);
				startActivity(publishMsg);
				// The transition override must directly follow startActivity to apply to this
				// launch.
				activity.overridePendingTransition(R.anim.up_to_down,
						R.anim.down_to_up);

				break;
			case R.id.pull_list_item_back_to_top_btn:
				// setSelection(0) jumps without animation; the button is hidden right away because
				// onPullStateChanged only re-evaluates it once scrolling goes idle.
				if (pullListView != null) {
					// 显示到顶部
					listView.setSelection(0);
					backToTopButton.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.info("HotMomentsFragment", "onCreate");
		// Needs activity from onAttach; the contact uid read here keys the feed file name and the
		// per-user database services below.
		addressBook = AppApplication.getInstance(activity.getApplication())
				.getAddressBookDoc();
		userId = addressBook.getContactUid();

		feedFileName = getFeedFileName(userId);
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		AppLog.info("HotMomentsFragment", "w*h:" + screenWidth + "*"
				+ screenHeight);
		firstLoad = true;
		initialized = false;
		app = (AppApplication) activity.getApplicationContext();
		addressBook.addListener(this);
		noticeDb = NoticeDBService.getInstance(userId, app);
		contactDao = ContactDao.getInstance(userId, app);
		recommendDb = RecommendDBService.getInstance(userId, app);
		// An empty list sets the shared refresh flag, so the next onResume starts a full load.
		if (AppUtils.isCollectionEmpty(feedItems)) {
			AppApplication.FEED_LIST_REFRESH_FLAG = 1;
		}
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment, not just its view.
		actionReceiver = new FeedActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.refreshFeedList");
		filter.addAction("android.intent.filter.delete.feed");
		filter.addAction("android.intent.filter.hide.adv");
		AppUtils.registerNotExported(activity, actionReceiver, filter);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.info("HotMomentsFragment", "onCreateView");
		// rootView survives onDestroyView, which detaches it from its parent. The inflation and
		// wiring below therefore happen once, and later calls reuse the same views, adapter and
		// listeners.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.common_feed_list2, container, false);
			
			backToTopButton = (Button) rootView.findViewById(R.id.pull_list_item_back_to_top_btn);
			backToTopButton.setVisibility(View.GONE);
			backToTopButton.setOnClickListener(onClickListener);
			
			pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pulllist_feed_list_id);
			
			// 滚动时暂停图片加载
			AbsListView.OnScrollListener scrollListener = new PauseOnScrollListener(
					ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}
						
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
						}
					});
			pullListView.setOnScrollListener(scrollListener);
			listView = pullListView.getRefreshableView();
			
			publishLayout = (LinearLayout) rootView.findViewById(R.id.img_publish_msg);
			publishLayout.setOnClickListener(onClickListener);
			
			// On older ListView versions a header must be added before setAdapter, which is why
			// setupHeader runs here ahead of listView.setAdapter.
			setupHeader();
			pullListView.setOnPullDownListener((PullDownListener) this);
			pullListView.setOnPullUpListener((PullUpListener) this);
			
			pullListView.setOnRefreshListener(
					//下拉刷新事件监听
					new RefreshCallback() {
						@Override
						public void onRefresh() {
							AppLog.info("HotMomentsFragment", "onRefresh");
							lastRefreshTime = System.currentTimeMillis();
							if (AppUtils.checkNetworkOrToast(activity)) {
								progressLayout.setVisibility(View.GONE);
								pullListView.setLastUpdated(
										DateUtil.formatLocalizedDate(
												DateUtil.now(), activity));
								listView.setSelection(0);
							} else {
								// This load task gets 1 as its second argument, while the loads in
								// onCreateView and onResume pass 0.
								FeedLoadTask task = new FeedLoadTask(
										HotMomentsFragment.this, 0,
										1);
								task.execute();
							}
						}
					});
			
			// The adapter starts empty; feedHandler later hands it feedItems through setFeeds. It
			// is also stored as playbackSource for the base class.
			adapter = new FeedListAdapter(activity, new ArrayList<FeedItem>(),
					listView, screenWidth, this);
			adapter.setFollowEnabled(true);
			playbackSource = adapter;
			listView.setAdapter(adapter);
			
			logoView = (ImageView) rootView.findViewById(R.id.badge_logo);
			setupFeedCallback();
		} 
		
		// Runs on every call, even when rootView is reused. Each view creation therefore starts a
		// fresh load with pull disabled until a feedHandler message turns it back on.
		pullListView.setPullEnabled(false);
		FeedLoadTask task = new FeedLoadTask(this, 0, 0);
		task.execute();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.info("HotMomentsFragment", "onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		AppLog.info("HotMomentsFragment", "onAttach");
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		lastResumeTime = System.currentTimeMillis();
		feedShown = false;
		// The flag is reset before the load starts, so a later onResume without a new flag takes
		// the lighter path below.
		if (AppApplication.FEED_LIST_REFRESH_FLAG == 1) {
			AppApplication.FEED_LIST_REFRESH_FLAG = 0;
		    AppLog.info("HotMomentsFragment", "onResume1," + firstLoad);
			if (firstLoad) {
				// progressLayout comes from the base class; on the first load it is shown while
				// pull stays locked.
				progressLayout.setVisibility(View.VISIBLE);
				pullListView.setPullEnabled(false);
			}
			
			FeedLoadTask task = new FeedLoadTask(this, 0, 0);
			task.execute();
		} else {
		    AppLog.info("HotMomentsFragment", "onResume2");
			// AppConfig.syncing marks that FeedCounter holds counters for one item. Only the first
			// item whose id matches getLastFeedId is patched, and the flag is cleared whether or
			// not a match is found.
			if (AppConfig.syncing) {
				AppConfig.syncing = false;
				boolean updated = false;	
				int size = feedItems.size();
				for (int i = 0; i < size; i++) {
					if (feedItems.get(i).getFeedId() == FeedCounter
							.getInstance().getLastFeedId()) {
						feedItems.get(i).setStatus(
								FeedCounter.getInstance().getPraiseCount());
						feedItems.get(i).setLikeCount(
								FeedCounter.getInstance().getCommentCount());
						feedItems.get(i).setCommentCount(
								FeedCounter.getInstance().getShareCount());
						feedItems.get(i).setComment(
								FeedCounter.getInstance().getLatestComment());
						updated = true;
						AppLog.info("HotMomentsFragment", "onResume 2.1 update 1");
						break;
					}
				}
				if (updated) {
					// The matching row is redrawn through resumeHandler rather than through a full
					// adapter refresh.
					resumeHandler.sendEmptyMessage(0);
				} 
			} else {
				AppLog.info("HotMomentsFragment", "onResume 2.2");
			}
		}
		// Runs on both paths, so resetFollowState and the redraw happen on every resume.
		if (adapter != null) {
			adapter.resetFollowState();
			adapter.notifyDataSetChanged();
		}
		if (!AppUtils.isCollectionEmpty(feedItems)) {
			progressLayout.setVisibility(View.GONE);
		}
		// In this code showEventIcon only logs its argument.
		if (EventPrefs.isEventActive(activity, addressBook)) {
			showEventIcon(true);
		}else{
		    showEventIcon(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (reportOnStop) {
			reportStay();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLog.info("HotMomentsFragment", "onSaveInstanceState selectedItemPosition ");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 复用rootView前先将其从父布局中移除
		if (rootView != null) {
	        ((ViewGroup) rootView.getParent()).removeView(rootView);
	    }
		AppLog.info("HotMomentsFragment", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the addListener call and the receiver registration from onCreate.
		addressBook.removeListener(this);
		activity.unregisterReceiver(actionReceiver);
		// refreshFeedView creates the sound pool lazily, so it may still be null here.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		AppLog.info("HotMomentsFragment", "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		AppLog.info("HotMomentsFragment", "onDestroyView");
	}
	
	/**
	 * Builds a stay record with action id 63 covering the span from lastResumeTime to now. For a
	 * resume at 10,000 ms and a stop at 25,000 ms the record holds total time 15,000, start
	 * 10,000, end 25,000 and a count of 1. Saving is skipped when the fragment has no activity.
	 */
	public void reportStay() {
		long now = System.currentTimeMillis();
		LoadRecord load = new LoadRecord();
		load.setActId(63);
		load.setUid(userId);
		load.setTotalTime(now - lastResumeTime);
		load.setStartTime(lastResumeTime);
		load.setEndTime(now);
		load.setNum(1);

		if (activity != null) {
			StatCollector.saveRecordAsync(activity, load);
		}
	}
	
	/**
	 * Runs from feedHandler for message 97. With sound enabled it builds the pool once and loads
	 * the refresh sound, then sets volumeRatio to the ring volume over a fixed maximum of 7; a
	 * ring volume of 3 gives about 0.43. It then rebuilds the footer, hands feedItems to the
	 * adapter and scrolls to the top.
	 */
	final void refreshFeedView() {
		if (AppUtils.isSoundEnabled(activity)) {
			if (soundPool == null) {
				soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
				soundId = soundPool.load(activity, R.raw.ding_refresh, 0);
			}
			int volume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			float current = volume;
			float max = 7f;
			volumeRatio = current / max;
		}
		// An empty feedItems is swapped for a fresh list before it is logged and handed to the
		// adapter.
		if (AppUtils.isCollectionEmpty(feedItems)) {
			feedItems = new CopyOnWriteArrayList<FeedItem>();
		}
		AppLog.info("HotMomentsFragment", "1size:" + feedItems.size());
		setupFooter();
		
		adapter.setFeeds(feedItems);
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		progressLayout.setVisibility(View.GONE);
		// 记录刷新时间
		pullListView.setLastUpdated(DateUtil.formatLocalizedDate(DateUtil.now(), activity));
	}

	/**
	 * The anonymous callback declares no members of its own.
	 */
	private void setupFeedCallback() {
		feedCallback = new FeedCallback() {
		};
		adapter.setActionListener(feedCallback);
	}
	
	/**
	 * Each fetch stores the response's getShopName value in nextCursor, which fetchNearbyFeeds
	 * passes back as its cursor on the next call.
	 */
	public FeedShopDetail fetchShopDetail(String locationId) {
		FeedShopDetail shop = FeedWebService.parseNearbyPopularFeeds(userId, activity, locationId);
		nextCursor = shop.getShopName();
		return shop;
	}
	
	String nextCursor = "";
	/**
	 * Requests 20 items from nextCursor onward and returns them after filterFeeds, which edits the
	 * returned list in place.
	 */
	public List<FeedItem> fetchNearbyFeeds() {
		FeedShopDetail shop = FeedWebService.getNearbyFeeds(userId, 20, activity, nextCursor);
		nextCursor = shop.getShopName();
		return filterFeeds(shop.getFeedItems());
	}
	
	public FeedShopDetail fetchPopularFeeds() {
		// Unlike fetchNearbyFeeds, this passes a fixed cursor instead of nextCursor, then resets
		// nextCursor from the response.
		FeedShopDetail shop = FeedWebService.getNearbyPopularFeeds(userId, 20, activity, "");
		nextCursor = shop.getShopName();
		return shop;
	}
	
	public String getFeedFileName(int userId) {
		return AppUtils.buildFeedFileName(userId);
	}
	
	/**
	 * With no locationId it fetches popular feeds, otherwise the detail for that location. The
	 * fetched items replace feedItems entirely after filtering, and the list is cut to at most 20.
	 * Keywords in the response are saved as a string set.
	 */
	void loadFeedList(int what, String locationId) {
		if (AppUtils.isCollectionEmpty(feedItems)) {
			feedItems = new CopyOnWriteArrayList<FeedItem>();
		}
		FeedShopDetail shop = null;
		if (TextUtil.isEmpty(locationId)) {
			shop =  fetchPopularFeeds();
		} else {
			shop =  fetchShopDetail(locationId);
		}
		
		List<FeedItem> tempList = new ArrayList<FeedItem>();
		// A null or empty response leaves tempList empty; feedItems then keeps its old contents,
		// and only the first-id scan below runs.
		if (shop != null && !AppUtils.isCollectionEmpty(shop.getFeedItems())) {
			tempList = shop.getFeedItems();
			ArrayList<FeedKeyword> keywords = shop.getKeywords();
			if (!AppUtils.isCollectionEmpty(keywords)) {
				Set<String> popTags = new HashSet<String>();
				for (int i = 0; i < keywords.size(); i++) {
					popTags.add(keywords.get(i).getKeyword());
				}
				// commit writes synchronously, and the new set replaces any earlier popTags set.
				SharedPreferences.Editor editor = activity.getSharedPreferences("popTags", Context.MODE_PRIVATE).edit();
				editor.putStringSet("popTags", popTags);
				editor.commit();
			}
		}

		int count = 0;
		int feedsSize = feedItems.size();
		// 找出第一条非链接类型记录的id
		long firstFeedId = 0;
		// The 0 == firstFeedId check keeps the first match: for view types 2, 1, 1 with ids 900,
		// 700, 650 the id becomes 700. The loop still walks the whole list. The result is also
		// published in AppConfig.ZERO_LONG.
		for (int i = 0; i < feedsSize; i++) {
			if (2 != feedItems.get(i).getViewType()
					&& 0 == firstFeedId) {
				firstFeedId = feedItems.get(i).getFeedId();
				AppConfig.ZERO_LONG = firstFeedId;
			}
		}
		// 从服务器获取的数据
		if (!AppUtils.isCollectionEmpty(tempList)) {
			List<FeedItem> itemsList = filterFeeds(tempList);

			int itemsSize = itemsList.size();
			// count is the number of fetched ids newer than firstFeedId: with firstFeedId 700 and
			// fetched ids 720, 710, 690 it is 2. An empty old list leaves firstFeedId at 0, so
			// every positive id counts.
			for (int i = 0; i < itemsSize; i++) {
				if (itemsList.get(i).getFeedId() > firstFeedId) {
					count++;
				}
			}
			// 统计旧列表中没有的条目数
			int newFeedCount = 0;
			if (!AppUtils.isCollectionEmpty(itemsList) && !AppUtils.isCollectionEmpty(feedItems)) {
				// A fetched id counts as new only when the inner loop reaches the last old item
				// without a match, because a match breaks out first. Old ids 5, 4, 3 and fetched
				// ids 6, 5 give 1. When either list is empty the count stays 0.
				for (int i = 0; i < itemsList.size(); i++) {
					for (int j = 0; j < feedItems.size(); j++) {
						if (itemsList.get(i).getFeedId() == feedItems.get(j).getFeedId()) {
							break;
						}
						if (j == feedItems.size() - 1
								&& itemsList.get(i).getFeedId() != feedItems.get(j).getFeedId()) {
							newFeedCount++;
						}
					}
				}
			}
			// 用新数据替换旧数据
			feedItems = new CopyOnWriteArrayList<FeedItem>(itemsList);
			// currentPage receives the number of new items, not a page index.
			setCurrentPage(newFeedCount);

			int size = 20;
			int feedListSize = feedItems.size();
			// 总量不超过 20
			if (size < feedListSize) {
				feedListSize = size;
			}
			// The subList is copied into a new list, so feedItems does not share storage with the
			// fetched list. For example, 35 items become the first 20.
			feedItems = new CopyOnWriteArrayList<FeedItem>(feedItems.subList(0,
					feedListSize));
			
			// Runs only when something newer than the old first item arrived. A stored
			// lastSignature of newFeed cancels notification 10000012 directly. With no stored
			// signature, a DataFetchThread runs and newFeedHandler decides.
			if (count > 0) {
				if (!StringUtils.isEmpty(AppConfig.lastSignature)) {
					if ("newFeed".equals(AppConfig.lastSignature)) {
						NotificationManager nm = (NotificationManager) activity
								.getSystemService(Context.NOTIFICATION_SERVICE);
						nm.cancel(10000012);
					}
				} else {
					new DataFetchThread(newFeedHandler, userId, activity)
							.start();
				}
			}

		}
	}
	
	// 把新条目中未删除且列表中还没有的加入列表
	void addNewFeeds(List<FeedItem> feeds, List<FeedItem> newFeeds) {
		// Appends in order. size is read again for each item, so an item added earlier in this
		// loop also blocks a later duplicate of the same id. Deleted items are never added. Cost
		// grows with the product of both list sizes.
		for (FeedItem item : newFeeds) {
			if (!item.isDeleted()) {
				boolean isNew = true;
				int size = feeds.size();
				for (int i = 0; i < size; i++) {
					if (item.getFeedId() == feeds.get(i).getFeedId()) {
						AppLog.verbose("GetMoreDataTask", "addNewFeed isNew = false > " + i);
						isNew = false;
						break;
					}
				}
				if (isNew) {
					feeds.add(item);
					AppLog.verbose("GetMoreDataTask", "addNewFeed new");
				} else {
					AppLog.verbose("GetMoreDataTask", "addNewFeed not new");
				}
			} else {
				AppLog.verbose("GetMoreDataTask", "addNewFeed isDel");
			}
		}
	}
	
	/**
	 * Removes two kinds of items from the list it is given and returns that same list. One kind is
	 * items with location adv that the ad database marks hidden for this user. The other is items
	 * with location public whose getReplyCount equals a contact's uid. Every adv item, hidden or
	 * not, also produces a stat record with action id 86 and zero duration.
	 */
	public List<FeedItem> filterFeeds(List<FeedItem> itemsList) {
		// 过滤已隐藏的广告及好友发布的公共动态
		FeedItem item = null;
		// 需要删除的条目
		List<FeedItem> over = new ArrayList<FeedItem>();
		int size = 0;
		boolean needHide = false;
		AdvDBService dbService = null;
		List<Contact> contactList = null;

		for (int i = 0; i < itemsList.size(); i++) {
			item = itemsList.get(i);
			if (item.getLocation() != null
					&& item.getLocation().equals("adv")) {
				// The ad service is looked up only once, on the first adv item.
				if (dbService == null) {
					dbService = AdvDBService.getInstance(userId,
							activity);
				}
				needHide = dbService.isAdvHidden(userId,
						item.getFeedId());
				if (needHide) {
					AppLog.verbose("ADV", "needHide:" + item.getFeedId());
					over.add(item);
				}

				long startTime = System.currentTimeMillis();
				LoadRecord rec = new LoadRecord();
				rec.setActId(86);
				rec.setUid(addressBook.getContactUid());
				// The feed id is cast to int, so ids beyond the int range wrap in the record.
				rec.setTuid((int) item.getFeedId());
				rec.setStartTime(startTime);
				rec.setEndTime(startTime);
				rec.setTotalTime(startTime - startTime);
				rec.setStatus(1);
				StatCollector.saveRecordAsync(activity, rec);
			} else if (item.getLocation() != null
					&& item.getLocation().equals("public")) {
				// Contacts are copied lazily on the first public item; if the copy is empty, it is
				// tried again for the next public item.
				if (AppUtils.isCollectionEmpty(contactList)) {
					contactList = addressBook.getContactsCopy();
				}
				if (!AppUtils.isCollectionEmpty(contactList)) {
					size = contactList.size();
					for (int j = 0; j < size; j++) {
						if (contactList.get(j) != null
								&& item.getReplyCount() == contactList.get(j).getUid()) {
							over.add(item);
							break;
						}
					}
				}
			}
		}
		
		// Removals are collected and applied after the loop so indexes stay valid while iterating;
		// removeAll matches through FeedItem.equals.
		if (over != null && over.size() > 0) {
			itemsList.removeAll(over);
		}
		
		return itemsList;
	}
	
	/**
	 * 添加列表头部
	 */
	protected void setupHeader() {
		// rootLayout, a view from the base class, is added to the list as its header.
		initHeader();

		listView.addHeaderView(rootLayout);
	}
	
	public void initHeader() {
		initViews();
	}
	
	/**
	 * 滚动到顶部
	 */
	public void scrollToTop() {
        // Does nothing when there are no items.
        if (feedItems != null && feedItems.size() > 0) {
            listView.setSelection(0);
        }
    }
	
    /**
     * Bound to the looper of the thread that creates the fragment, so contact binding and the
     * redraw run there, whichever thread calls onDataRefresh or onUserChanged.
     */
    private Handler mainHandler = new Handler() {

        public void handleMessage(Message msg) {
			if (adapter != null) {
				if (feedItems != null) {
					attachContacts(feedItems);
				}
				adapter.notifyDataSetChanged();
			}
            
            super.handleMessage(msg);
        }
    };
    
 // 绑定好友到postItem
 	void attachContacts(List<FeedItem> postItems) {
 		// Binds a contact to each item whose getReplyCount is positive, looking first in the
 		// address book and then in the contact DAO. Zero or negative values clear the contact, so
 		// the welcome item with -1 gets none. The method also recounts, into the static
 		// AppConfig.ENTRY_TYPE_NONE, the items and parents that have a thumbnail, starting from 0
 		// on each non-empty call.
 		if (!AppUtils.isCollectionEmpty(postItems)) {

 			AppConfig.ENTRY_TYPE_NONE = 0;

 			Contact des = null;
 			for (FeedItem messageEntry : postItems) {

 				if (messageEntry.getReplyCount() > 0) {
 					des = addressBook.getContactByUid((long) messageEntry
 							.getReplyCount());
 					if (des != null) {
 						messageEntry.setContact(des);
 					} else {
 						DBContact temp = contactDao
 								.getContact(Integer.valueOf(messageEntry.getReplyCount()));
 						if (temp != null && temp.getContact() != null) {
 							messageEntry.setContact(temp.getContact());
 						}
 					}
 				} else {
 					messageEntry.setContact((Contact) null);
 				}

 				// 统计thumbnail不为空的条目数
 				if (messageEntry.getThumbnail() != null) {
 					AppConfig.ENTRY_TYPE_NONE++;
 				}

 				// 此种写法为了 绑定其parent 对应的user
 				if (messageEntry.getParent() != null) {
 					FeedItem parent = messageEntry.getParent();
 					if (parent.getReplyCount() > 0) {
 						parent.setContact(addressBook.getContactByUid((long) parent
 								.getReplyCount()));
 					} else {
 						parent.setContact((Contact) null);
 					}

 					// 统计thumbnail不为空的条目数
 					if (parent.getThumbnail() != null) {
 						AppConfig.ENTRY_TYPE_NONE++;
 					}
 				}
 			}
 		}
 	}
	
	@Override
	public void onDataRefresh() {
		// Both callbacks only post message 0, and mainHandler does not read the code.
		mainHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void onUserChanged(int type) {
		mainHandler.sendEmptyMessage(0);
	}
	
	public void onDismissPopup() {
		dismissPopupView();
	}
	
	public void setCurrentPage(int newFeedCount) {
		this.currentPage = newFeedCount;
	}
	
	/**
	 * Appends a local placeholder item with feed id -1 and empty comment and praise lists. When
	 * null is passed a new list is created, but that list stays local, so the caller sees no
	 * result. The topic is set only when a stored location has extra data, joined as
	 * title###url###extra.
	 */
	public void addWelcomeItem(List<FeedItem> itemsList) {
		if (itemsList == null) {
			itemsList = new ArrayList<FeedItem>();
		}
		FeedItem item = new FeedItem();
		item.setFeedId(-1L);
		item.setReplyCount(-1);
		item.setDateText("");
		item.setSourceName(activity.getResources().getString(
				R.string.welcome_title));
		List<String> imageFileName = new ArrayList<String>();
		imageFileName.add("a7282280508_0704c54f_o.jpg");
		item.setImageUrls(imageFileName);
		item.setPicUrl("a7282280508_0704c54f_o.jpg,");

		FeedLink location = LocationDBService.getInstance(activity).getLocation();
		if (location != null
				&& !StringUtils.isEmpty(location.getExtra())) {
			item.setTopicName(location.getTitle() + "###"
					+ location.getUrl() + "###"
					+ location.getExtra());
		}
		item.setCreateTime(System.currentTimeMillis());
		FeedComment comment = new FeedComment();
		comment.setFeedId(-1L);
		ArrayList<FeedPraise> feePraiseList = new ArrayList<FeedPraise>();
		comment.setCommentList(new ArrayList<>());
		comment.setPraiseList(feePraiseList);
		item.setComment(comment);
		itemsList.add(item);
	}
	
	public void showEventIcon(boolean createIcon) {
		AppLog.verbose("event_icon", "show"+createIcon);
	}

	protected void setupFooter() {
		if (!isAdded()) {// fragment未添加到Activity中时，调用getResources等方法会抛异常。
			return;
		}
		if (footerLayout == null) {
			footerLayout = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.list_footer, null);
		}
		// The footer view is inflated and added once; later calls only reset its children.
		if (listView.getFooterViewsCount() == 0) {// 先添加
			listView.addFooterView(footerLayout);
		}
		// 加载更多控件
		loadMoreButton = (Button) footerLayout.findViewById(R.id.loadMoreButton);
		loadMoreButton.setText(activity.getString(R.string.load_more));
		loadMoreLayout = (LinearLayout) footerLayout
				.findViewById(R.id.loadMoreLayout);
		loadMoreText = (TextView) footerLayout.findViewById(R.id.loadMoreText);
		String text = "";
		if (addressBook.getContact() != null) {
			// The register time is a long in seconds, so the multiply is done in long and the
			// product doesn't overflow int. For example, 1,400,000,000 s becomes 1,400,000,000,000
			// ms, far beyond the int range.
			long time = addressBook.getContact().getRegisterTime() * 1000;
			Date d = new Date(time);
			String year = new SimpleDateFormat("yyyy").format(d);
			text = getResources().getString(R.string.register_hint, year);
			loadMoreText.setText(text);
		}

		// Twenty or more items show the loading layout with the button and text hidden; fewer hide
		// the whole footer. The register hint set above stays hidden in both branches.
		if (20 <= feedItems.size()) {
			loadMoreLayout.setVisibility(View.VISIBLE);
			loadMoreButton.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.GONE);
		} else if (20 > feedItems.size()) {
			loadMoreButton.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.GONE);
		}
		// Each call attaches a new touch listener, replacing the previous one.
		loadMoreButton.setOnTouchListener(new FooterTouchListener3(this,
				footerLayout));
	}
	
	void hideFooter() {
		loadMoreButton.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
		loadMoreLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Success shows the loading layout with the button hidden; failure shows the load-more button
	 * and hides the layout.
	 */
	void updateFooterState(boolean success) {
		loadMoreButton.setText(activity.getString(R.string.load_more));
		loadMoreButton.setBackgroundResource( R.drawable.btn_load_more_main);
		loadMoreText.setVisibility(View.GONE);
		if (success) {
			loadMoreButton.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.VISIBLE);
		} else {
			loadMoreButton.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.GONE);
		}
	}
	
	public boolean dismissPopupView() {
		// 隐藏所有PopupView
		if (adapter != null) {
			// The open popup is the view whose tag equals the adapter's current feed id.
			// findViewWithTag compares with equals, so the tag must be a Long of the same value.
			long feedId = adapter.getFeedId();
			LinearLayout popupView = (LinearLayout) pullListView
					.findViewWithTag(feedId);
			if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
				popupView.setVisibility(View.GONE);
				return true;// 用来判断是否消费了点击操作
			}
		}
		return false;
	}
	
	// 加载更多
	public void updateLoadMoreState(Button loadBtn,
			LinearLayout loadLayout) {
		// When checkNetworkOrToast returns true, the button is shown and the layout made
		// invisible; otherwise the layout is shown and a LoadMoreTask starts.
		if (AppUtils.checkNetworkOrToast(activity)) {
			loadBtn.setBackgroundResource(
					R.drawable.btn_load_more_main);
			loadBtn.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.INVISIBLE);
		} else {
			loadLayout.setVisibility(View.VISIBLE);
			loadBtn.setVisibility(View.GONE);
			LoadMoreTask task = new LoadMoreTask(HotMomentsFragment.this);
			task.execute();
		}
	}

	@Override
	public void onPullStateChanged(int scrollState, boolean complete) {
		// These checks run only once scrolling settles.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			int l = listView.getLastVisiblePosition();

			// The back-to-top button appears once the last visible position passes 10.
			if (10 < l) {
				backToTopButton.setVisibility(View.VISIBLE);
			} else {
				backToTopButton.setVisibility(View.GONE);
			}

			int count = listView.getCount();
			// getCount includes header and footer rows, so with one header and one footer, 10 rows
			// means eight items. Loading starts when the final row is visible and noMoreData is
			// clear.
			if (count >= 10 && l >= count - 1 && !noMoreData) {
				updateLoadMoreState(loadMoreButton, loadMoreLayout);
			}
		}
	}

	/**
	 * Message codes come from the load tasks, and each case updates the views from the current
	 * feedItems. Cases 99 and 98 expect msg.obj to be an Integer list position.
	 */
	protected Handler feedHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 97:
				refreshFeedView();
				progressLayout.setVisibility(View.GONE);
				pullListView.setPullEnabled(true);
				noMoreData = false;
				break;

			case 100:
				if (getUserVisibleHint()) {
					AppUtils.checkNetworkOrToast(activity);
				}
				welcomeShown = true;
				String message = activity.getResources().getString(
						R.string.handler_job_finished);
				if (getUserVisibleHint()) {
					AppUtils.showCustomToast(activity,
							message, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
							pullListView.getTop());
				}
				progressLayout.setVisibility(View.GONE);
				pullListView.setPullEnabled(true);
				pullListView.setLastUpdated(
						DateUtil.formatLocalizedDate(DateUtil.now(), activity));
				listView.setSelection(0);
				break;

			case 101:
				// 没有更多数据
				int feedLoadMoreHigh = (int) activity.getResources()
						.getDimension(R.dimen.toast_high);
				AppUtils.showCustomToast(activity,
						activity.getString(R.string.no_more_data),
						Gravity.BOTTOM, 0, feedLoadMoreHigh);
				noMoreData = true;
				loadMoreButton.setVisibility(View.GONE);
				loadMoreLayout.setVisibility(View.GONE);
				break;

			case 96:
				progressLayout.setVisibility(View.GONE);
				pullListView.setPullEnabled(true);
				setupFooter();
				AppLog.info("GetDataTask", "WELCOME_FEED + feedsList.size() "
						+ feedItems.size());
				AppLog.info("GetDataTask", "adapter != null");
				adapter.setFeeds(feedItems);
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				break;

			case 95:
				progressLayout.setVisibility(View.GONE);
				pullListView.setPullEnabled(true);
				if (getUserVisibleHint()) {
					AppUtils.checkNetworkOrToast(activity);
				}
				setupFooter();
				AppLog.info("GetDataTask", "WELCOME_FEED + feedsList.size() "
						+ feedItems.size());

				adapter.setFeeds(feedItems);
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				break;

			case 99:
				// 加载完毕后，需回到刚点加载更多后的位置。
				adapter.setFeeds(feedItems);
				adapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				
				int selectY = (Integer) msg.obj;
				listView.setSelection(selectY);
				
				// Once 350 or more items are loaded, the footer is hidden and no load-more button
				// appears.
				if (350 <= feedItems.size()) {

					hideFooter();
				} else {

					updateFooterState(true);
				}
				nextPage++;
				noMoreData = false;
				break;
				
			case 98://去到下拉刷新的listView位置
				adapter.setFeeds(feedItems);
				adapter.notifyDataSetChanged();
				int yPos = (Integer) msg.obj;
				listView.setSelection(yPos);
				break;

			case 102:
				// 加载异常
				int high = (int) activity.getResources().getDimension(
						R.dimen.toast_high);
				if (getUserVisibleHint()) {
					AppUtils.showCustomToast(
							activity,
							activity.getString(R.string.handler_job_finished),
							Gravity.BOTTOM, 0, high);
				}
				updateFooterState(false);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Given to DataFetchThread in loadFeedList and expects msg.obj to be a NoticeRecord.
	 * Notification 10000012 is cancelled only when the notice type is newFeed; null or other
	 * records are ignored.
	 */
	private Handler newFeedHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			NoticeRecord record = (NoticeRecord) msg.obj;
			if (record != null && record.getNotice() != null
					&& "newFeed".equals(record.getNotice().getType())) {
				NotificationManager nm = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(10000012);
			}
		}
	};
	
	/**
	 * Looks up the row whose view id equals FeedCounter's getUnreadCount value and rebinds it
	 * through FeedItemHolder with the counter, so only that row is redrawn. Nothing happens when
	 * no such view is on screen.
	 */
	private Handler resumeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			FeedCounter cc = FeedCounter.getInstance();
			View view = pullListView
					.findViewById(cc.getUnreadCount());
			if (view != null) {
				AppLog.info("HotMomentsFragment", "onResume 2.1 update 2");
				FeedItemHolder holder = new FeedItemHolder(addressBook,
						activity, false);
				holder.setListener(HotMomentsFragment.this);
				holder.onBindView(view, cc);
			}
		}
	};
	
}
