/*
 * Shows the signed-in user's feed timeline in a pull-to-refresh list and keeps it in step with the
 * local feed database, the feed web service and feeds the user has just posted. The first page
 * comes from the database or the network. It is trimmed to 20 items and merged with pendingFeeds,
 * the locally posted feeds that have no server id yet. Scrolling to the end pages more in.
 * Background work runs as GetDataTask, LoadMomentsTask and MomentsRefreshThread instances that are
 * handed this fragment. uiHandler2, refreshHandler and resumeHandler apply results to the adapter
 * on the thread that created the fragment. feedList is the shared state: most paths replace it
 * wholesale rather than editing it. onAttach must run before onCreate, and onCreateView must have
 * built listView and adapter before any handler or receiver touches them.
 */
package com.mirilia.views.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import com.mirilia.model.feed.FeedItemList;
import com.mirilia.model.feed.FeedItemTimeComparator;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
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
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.DataFetchThread;
import com.mirilia.views.activities.crop.CropPhotoActivity;
import com.mirilia.views.activities.feed.PublishFeedActivity;
import com.mirilia.views.adapters.FeedCallback;
import com.mirilia.views.adapters.FeedListAdapter;
import com.stay.pull.lib.PullDownListener;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.PullUpListener;
import com.stay.pull.lib.RefreshCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * Registers itself with the address book and as the list's pull-down and pull-up listener. The
 * address book callbacks only post to refreshHandler, so contact filling always runs on the
 * handler's thread.
 */
public class MomentsFragment extends PlayerBaseFragment implements
		AddressBookListener, ActionCallback, PullDownListener, PullUpListener {

	/**
	 * addHeaderView appends a further header on every call, so this runs only inside the one-time
	 * view setup of onCreateView.
	 */
	protected void resetHeaderAndAddView() {
		resetHeader();

		listView.addHeaderView(rootLayout);
	}

	/**
	 * The footer view is inflated once and reused. Each call re-reads its children and resets
	 * their visibility from the current feedList size.
	 */
	protected void setupFooter() {
		if (footerView == null) {
			footerView = (LinearLayout) LayoutInflater.from(activity).inflate(
					R.layout.app_list_footer, null);
		}
		// Without this check, each refresh that calls setupFooter would stack another footer under
		// the list.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more);
		loadMoreButton.setText(activity.getString(R.string.load_more));
		loadMoreLayout = (LinearLayout) footerView
				.findViewById(R.id.load_more_layout);
		joinDateText = (TextView) footerView.findViewById(R.id.join_date_text);
		if (addressBook.getContact() != null) {
			// The register time is held in seconds, so it is scaled to milliseconds for Date, and
			// only the year is shown in the join text.
			long createTime = addressBook.getContact().getRegisterTime() * 1000L;
			Date date = new Date(createTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			String text = getResources().getString(
					R.string.user_join_kyloo_format, sdf.format(date));
			joinDateText.setText(text);
		}

		// A full page of 20 or more items shows the loading spinner row. A shorter list hides the
		// whole footer, since no further page is expected. Both branches keep the button and the
		// join date hidden.
		if (20 <= feedList.size()) {
			loadMoreLayout.setVisibility(View.VISIBLE);
			loadMoreButton.setVisibility(View.GONE);
			joinDateText.setVisibility(View.GONE);
		} else if (20 > feedList.size()) {
			loadMoreButton.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.GONE);
			joinDateText.setVisibility(View.GONE);
		}

		// The touch listener gets the fragment and the footer, so a tap on the button can start
		// loading from there.
		loadMoreButton.setOnTouchListener(new FooterTouchListener(this,
				footerView));
	}

	private LinearLayout footerView = null;
	protected Button loadMoreButton;
	LinearLayout loadMoreLayout;
	protected TextView joinDateText;

	/**
	 * Used once the list reaches its 350-item cap, so no more loading can be requested.
	 */
	void hideFooter() {
		AppLog.info("setJoinDateVisual", "setJoinDateVisual");
		loadMoreButton.setVisibility(View.GONE);
		joinDateText.setVisibility(View.GONE);
		loadMoreLayout.setVisibility(View.GONE);
	}

	/**
	 * Uid of the account from the address book. It keys the per-user database services and the
	 * feed file name held in userTag.
	 */
	int userId;
	protected String userTag;
	protected NoticeDBService feedProvider;
	protected RecommendDBService unsendProvider;
	private ContactDao dbContactProvider;
	private FeedChangeReceiver refreshReceiver;
	private LinearLayout publishLayout;
	Button backToTopButton;
	private View rootView;
	/**
	 * Time of the last pull-to-refresh, set in the refresh callback.
	 */
	long refreshTime;

	/**
	 * Fills in contacts for the current list and redraws it. onUserChanged and onDataRefresh post
	 * here, so address book changes never touch the adapter from another thread.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (adapter != null) {
				if (feedList != null) {
					fillContacts(feedList);
				}

				adapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Handles the four feed actions of createFeedFilter. It is registered in onCreate and
	 * unregistered in onDestroy, and it assumes adapter already exists.
	 */
	BroadcastReceiver feedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (StringUtils.isEmpty(action)) {

			} else {
				// A feed just written locally is shown at once. It is also kept in pendingFeeds
				// even when already listed, so a later reload can put it back until the server
				// confirms it.
				if (action.equals("com.mirilia.ACTION.ADD_NEW_FEED")) {

					FeedItem feed = (FeedItem) intent.getSerializableExtra(
							"feed");
					// Each feed gets an empty FeedComment so the adapter has a comment object to
					// bind.
					feed.setComment(new FeedComment());
					if (indexOfFeed(feed, feedList) == -1) {
						feedList.add(0, feed);
						adapter.notifyDataSetChanged();
						new MomentsRefreshThread(MomentsFragment.this).start();
					}
					addPendingFeed(feed);
				} else if (action.equals("com.mirilia.ACTION.ADD_UNSEND_FEEDS")) {

					// These are prepended with no duplicate check, unlike a single new feed.
					ArrayList<FeedItem> feeds = (ArrayList<FeedItem>) intent
							.getSerializableExtra("feeds");
					if (feeds != null) {
						for (int i = 0; i < feeds.size(); i++) {
							feeds.get(i).setComment(new FeedComment());
						}
						feedList.addAll(0, feeds);
						adapter.notifyDataSetChanged();
					}
				} else if (action
						.equals("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL")) {
					// After a successful upload, every file left in the crop temp directory is
					// removed.
					File temp = CropPhotoActivity.getTempDir();
					if (temp != null && temp.isDirectory()) {

						AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL",
								"temp.isDirectory");
						File[] files = temp.listFiles();

						if (files != null && files.length > 0) {
							for (int i = 0; i < files.length; i++) {
								AppLog.verbose("ADD_NEW_FEED_SUCCESSFUL",
										"files[i].delete");
								files[i].delete();
							}
						}
					}
					FeedItem newFeed = (FeedItem) intent
							.getSerializableExtra("feed");
					// The confirmed feed stops being pending, so reloads no longer prepend it.
					int pos = indexOfFeed(newFeed, pendingFeeds);
					if (pos > -1) {
						pendingFeeds.remove(pos);
					}

					// Finds the listed copy of the posted feed by the same rules as indexOfFeed
					// and gives it the server feed id. The first match ends the handler, so the
					// refresh thread at the end runs only when nothing matched.
					if (feedList != null && feedList.size() > 0) {
						for (int i = 0; i < feedList.size(); i++) {
							FeedItem feed = feedList.get(i);
							if (newFeed.getImageUrls() != null
									&& newFeed.getImageUrls().size() > 0) {
								if (feed.getImageUrls() != null
										&& feed.getImageUrls().size() > 0
										&& newFeed.getImageUrls().get(0)
												.equals(feed.getImageUrls()
														.get(0))) {
									feed.setFeedId(newFeed.getFeedId());

									if (!AppUtils.isCollectionEmpty(newFeed
											.getImageUrls())) {
										// The image is preloaded from its bucket URL. The local
										// file with the same name is deleted whether the load
										// completes or fails, but not when it is cancelled.
										String url = AppConfig
												.buildBucketImageUrl(newFeed
														.getImageUrls().get(0));
										// once the uploaded image is cached, the local temp copy is removed
										ImageLoader
												.getInstance()
												.loadImage(
														url,
														addressBook.placeholderOptions,
														new ImageLoadingListener() {

															@Override
															public void onLoadingStarted(
																	String uri,
																	View view) {

															}

															@Override
															public void onLoadingFailed(
																	String uri,
																	View view,
																	FailReason failReason) {
																deleteTempImage(newFeed
																		.getImageUrls()
																		.get(0));
															}

															@Override
															public void onLoadingComplete(
																	String uri,
																	View view,
																	Bitmap bitmap) {
																deleteTempImage(newFeed
																		.getImageUrls()
																		.get(0));
															}

															@Override
															public void onLoadingCancelled(
																	String uri,
																	View view) {
															}
														});
									}

									return;
								}
							} else {

								// Feeds without images match on getReplyCount, on getSourceName
								// and on a feed id below 1, which only items still waiting for a
								// server id have.
								if (newFeed.getReplyCount() == feed
										.getReplyCount()
										&& newFeed.getSourceName().equals(
												feed.getSourceName())
										&& feed.getFeedId() < 1L) {
									feed.setFeedId(newFeed.getFeedId());
									adapter.notifyDataSetChanged();
									return;
								}
							}
						}
					}

					// No listed copy was found, so the refresh thread is started instead.
					new MomentsRefreshThread(MomentsFragment.this).start();

				} else if (action
						.equals("com.mirilia.notification.hasnewfeed")) {
					// A new-feed notification reloads the first page from scratch and jumps to the
					// top.
					new GetDataTask(MomentsFragment.this, 0, 0).execute();

					scrollToTop();
				}
			}
		}

	};

	// Same first image, or for feeds without images the same author and text on a feed not yet sent.
	private int indexOfFeed(FeedItem feed, CopyOnWriteArrayList<FeedItem> list) {

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				FeedItem feed2 = list.get(i);
				// When the searched feed has images, only its first image URL is compared. The
				// text rule below is never used for it, even when no list item has images.
				if (feed.getImageUrls() != null
						&& feed.getImageUrls().size() > 0) {
					if (feed2.getImageUrls() != null
							&& feed2.getImageUrls().size() > 0
							&& feed.getImageUrls().get(0)
									.equals(feed2.getImageUrls().get(0))) {
						return i;
					}
				} else {

					if (feed.getReplyCount() == feed2.getReplyCount()
							&& feed.getSourceName().equals(feed2.getSourceName())
							&& feed2.getFeedId() < 1L) {
						return i;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Deletes a named file from the application temp directory. Names that resolve outside it,
	 * such as "../x.jpg", are ignored.
	 */
	private void deleteTempImage(String name) {
		File base = AppApplication.getInstance(activity).getTempDirectory()
				.getAbsoluteFile();
		File file = new File(base, name);
		try {
			// Both paths are canonicalised and the base gets a trailing separator. Without the
			// separator, a sibling directory such as "tempX" would pass the prefix test for
			// "temp".
			String basePath = base.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath)) {
				return;
			}
		} catch (IOException e) {
			return;
		}
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Attaches a Contact to each feed and to its parent, and counts thumbnails into
	 * AppConfig.ENTRY_TYPE_NONE. The list is changed in place, and an empty or null list leaves
	 * the counter untouched.
	 */
	void fillContacts(List<FeedItem> feeds) {

		if (AppUtils.isCollectionEmpty(feeds)) {

		} else {
			// The counter is reset here, so after the loop it equals the number of feeds plus
			// parents with a thumbnail. For example, two feeds with a thumbnail, one of which has
			// a parent with a thumbnail, give 3.
			AppConfig.ENTRY_TYPE_NONE = 0;

			for (FeedItem feed : feeds) {

				// getReplyCount is used as the uid to look up. A value of 0 or less clears the
				// contact, as for the welcome item, whose value is -1.
				if (feed.getReplyCount() > 0) {

					Contact contact = addressBook
							.getContactByUid(feed.getReplyCount());
					if (contact != null) {
						feed.setContact(contact);
					} else {
						// Contacts missing from the in-memory address book fall back to the
						// ContactDao table. If both miss, the feed keeps whatever contact it had.
						DBContact dbc = dbContactProvider.findByUid((feed
								.getReplyCount()));
						if (dbc != null && dbc.getContact() != null) {
							feed.setContact(dbc.getContact());
						}

					}

				} else {
					feed.setContact((Contact) null);
				}

				if ((feed.getThumbnail() != null)) {
					AppConfig.ENTRY_TYPE_NONE++;
				}

				// The parent is looked up in the address book only, so a miss sets its contact to
				// null.
				if (feed.getParent() != null) {

					FeedItem topic = feed.getParent();
					if (topic.getReplyCount() > 0) {
						topic.setContact(addressBook.getContactByUid(topic
								.getReplyCount()));
					} else {
						topic.setContact((Contact) null);
					}
					if ((topic.getThumbnail() != null)) {
						AppConfig.ENTRY_TYPE_NONE++;
					}
				}
			}
		}
	}

	protected int feedCount = 0;
	protected PullToRefreshListView pullToRefreshList;
	protected ListView listView;
	protected FeedListAdapter adapter;
	/**
	 * Copy-on-write, so iteration on one thread never throws while another adds to the list. Most
	 * paths swap in a new list rather than edit this one.
	 */
	protected CopyOnWriteArrayList<FeedItem> feedList = new CopyOnWriteArrayList<FeedItem>();
	protected AppApplication application;
	protected ImageView headerImage;

	protected boolean isFirstRun;
	protected boolean needsToast;

	/**
	 * Locally posted feeds, newest first. loadFeedList and updateFeedLater prepend any of them
	 * that are missing from a freshly built feedList.
	 */
	protected CopyOnWriteArrayList<FeedItem> pendingFeeds = new CopyOnWriteArrayList<FeedItem>();
	protected long lastFeedId = -1;
	protected AddressBookDoc addressBook = null;
	protected SoundPool soundPool;
	protected int soundId;
	protected AudioManager audioManager;
	protected int ringerMode;
	protected boolean hasPlayedSound;
	protected float volume;

	protected int screenWidth;
	protected int screenHeight;
	protected boolean autoLoad = true;

	protected FeedCallback itemListener;

	/**
	 * Static, so it is shared by every instance. The first empty result skips the empty-timeline
	 * toast and clears it.
	 */
	public static boolean welcomeShown = true;

	boolean isLoading = false;

	/**
	 * Page counter for load-more, raised each time a further page is applied in case 99 of
	 * uiHandler2.
	 */
	int pageIndex = 1;

	/**
	 * While true, scrolling to the last row does not trigger another load.
	 */
	boolean isLoadingMore = false;

	/**
	 * The callback has no overrides, so it only satisfies the adapter's need for a non-null
	 * listener.
	 */
	private void setupAdapterListener() {
		itemListener = new FeedCallback() {

		};
		adapter.setActionListener(itemListener);
	}

	/**
	 * Fetches the newest page from the service and rebuilds feedList from it. It also counts how
	 * many of the returned feeds were not listed before, for setFeedCount, which the refresh toast
	 * and sound use. Mode 0 asks for everything. Any other mode passes the address book's feed
	 * push time as the after bound.
	 */
	final void updateFeedLater(int mode) throws IOException, JSONException {

		if (AppUtils.isCollectionEmpty(feedList)) {
			feedList = new CopyOnWriteArrayList<FeedItem>();
		}

		List<Long> excludeIds = new ArrayList<Long>();
		FeedItemList response = null;
		if (mode == 0) {

			response = this.fetchFeedResponse(-1, 0, excludeIds);
			AppLog.info("MomentsFragment", "updateFeedLater REFRESH_MODE_ALL");
		} else {
			// The push timestamp is narrowed to int, so values beyond the int range wrap.
			long ts = AppApplication.getInstance(activity)
					.getAddressBookDoc().getFriendPushTimesTamp()
					.getFeedCTime();

			response = this.fetchFeedResponse(-1, (int) ts, excludeIds);
		}
		List<FeedItem> responseList = response.getItems();

		int count = feedList.size();

		// The baseline is the id of the first listed item whose view type is not 2. It is mirrored
		// to AppConfig.ZERO_LONG. With an empty list it stays 0, so every positive returned id
		// counts as new.
		long lastFeedId = 0;
		for (int j = 0; j < count; j++) {
			if (2 != feedList.get(j).getViewType() && 0 == lastFeedId) {
				lastFeedId = feedList.get(j).getFeedId();
				AppConfig.ZERO_LONG = lastFeedId;
			}
		}

		if (AppUtils.isCollectionEmpty(responseList)) {

		} else {

			int newCount = responseList.size();
			int newFeedNum = 0;
			// For example, a baseline of 40 with returned ids 42, 41 and 39 gives newFeedNum 2.
			for (int i = 0; i < newCount; i++) {
				if (responseList.get(i).getFeedId() > lastFeedId) {
					newFeedNum++;
				}
			}
			Comparator comps = new FeedItemTimeComparator();

			List<FeedItem> sortFeedList = new ArrayList<FeedItem>(responseList);
			Collections.sort(sortFeedList, comps);

			int newNotReadCount = 0;
			if (AppUtils.isCollectionEmpty(sortFeedList)
					|| AppUtils.isCollectionEmpty(feedList)) {

			} else {
				// An id counts as unread only when the inner loop reaches the last listed item
				// without a match. For listed ids 5, 4, 3 and returned ids 6, 5, the count is 1.
				// It stays 0 when the old list was empty.
				for (int i = 0; i < sortFeedList.size(); i++) {

					for (int k = 0; k < feedList.size(); k++) {
						if (sortFeedList.get(i).getFeedId() == feedList.get(k)
								.getFeedId()) {
							break;
						} else {
							if (k == feedList.size() - 1
									&& sortFeedList.get(i).getFeedId() != feedList
											.get(k).getFeedId()) {
								newNotReadCount++;
							}
						}
					}

				}
			}

			// The old list is dropped here, so items not in this response vanish, apart from
			// pending ones added back below.
			feedList = new CopyOnWriteArrayList<FeedItem>(sortFeedList);
			setFeedCount(newNotReadCount);

			int listSize = feedList.size();

			// Only the first 20 sorted items are kept, the size of one page.
			int num = 20 < listSize ? 20 : listSize;
			feedList = new CopyOnWriteArrayList<FeedItem>(feedList.subList(0,
					num));

			// The refresh thread is started before pending feeds are prepended.
			new MomentsRefreshThread(this).start();

			if (pendingFeeds != null && pendingFeeds.size() > 0) {
				for (int i = 0; i < pendingFeeds.size(); i++) {
					if (this.indexOfFeed(pendingFeeds.get(i), feedList) == -1) {
						feedList.add(0, pendingFeeds.get(i));
					}
				}
			}

			// When new feeds arrived and the last notification signature is "newFeed", that
			// notification is cancelled at once. With no signature, DataFetchThread reports back
			// to notificationHandler, which cancels it on a "newFeed" notice.
			if (newFeedNum > 0) {
				if (!StringUtils.isEmpty(AppConfig.lastSignature)) {
					if ("newFeed".equals(AppConfig.lastSignature)) {
						NotificationManager notificationManager = (NotificationManager) activity
								.getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(10000012);
					}
				} else {
					DataFetchThread thread = new DataFetchThread(
							notificationHandler, userId, activity);
					thread.start();
				}

			}
		}

	}

	/**
	 * Applies load results by message code. Every message first ends the pull-to-refresh spinner,
	 * so a failed or timed-out load never leaves it running.
	 */
	protected Handler uiHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshList.onRefreshComplete();
			switch (msg.what) {
			// cache the current list in the background
			case 1:

				new MomentsRefreshThread(MomentsFragment.this).start();
				break;
			// Cases 95 and 96 both rebind the adapter and jump to the top. Only 95 runs the
			// network check, and only when the fragment is visible.
			case 95:
				progressLayout.setVisibility(View.GONE);

				if (getUserVisibleHint()) {
					AppUtils.checkNetworkOrToast(activity);
				}
				setupFooter();

				AppLog.info(
						"GetDataTask",
						"WELCOME_FEED + feedsList.size() " + feedList.size());
				adapter.setFeeds(feedList);
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				break;
			case 96:
				progressLayout.setVisibility(View.GONE);

				setupFooter();
				AppLog.info(
						"GetDataTask",
						"WELCOME_FEED + feedsList.size() " + feedList.size());
				AppLog.info("GetDataTask", "adapter != null");
				adapter.setFeeds(feedList);
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				break;
			// Shows the loaded first page. Clearing isLoadingMore lets scrolling request more
			// pages again.
			case 97:
				showFeeds();
				progressLayout.setVisibility(View.GONE);
				isLoadingMore = false;
				break;
			// msg.obj carries the list position to restore
			case 98:
				adapter.setFeeds(feedList);
				adapter.notifyDataSetChanged();
				int lastViewPos = (Integer) msg.obj;
				listView.setSelection(lastViewPos);

				break;
			// more feeds loaded; msg.obj carries the list position to restore
			case 99:
				adapter.setFeeds(feedList);
				adapter.notifyDataSetChanged();
				pullToRefreshList.onRefreshComplete();
				int lastViewPosMore = (Integer) msg.obj;
				listView.setSelection(lastViewPosMore);

				// At 350 items the footer is hidden for good. Below that, the spinner row stays
				// visible.
				if (350 <= feedList.size()) {
					hideFooter();
				} else {
					setLoadMoreState(true);

				}
				pageIndex++;
				isLoadingMore = false;

				break;
			// loading timed out
			case 100:

				// On timeout, toasts appear only while the fragment is visible to the user.
				// needsToast is set so the next successful showFeeds shows its summary.
				if (getUserVisibleHint()) {
					AppUtils.checkNetworkOrToast(activity);
				}
				needsToast = true;

				String timeoutText = activity.getResources().getString(
						R.string.loading_failed);
				if (getUserVisibleHint()) {
					AppUtils.showCustomToast(activity, timeoutText,
							Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
							pullToRefreshList.getTop());
				}
				progressLayout.setVisibility(View.GONE);

				pullToRefreshList.setLastUpdated(DateUtil
						.formatLocalizedDate(DateUtil.now(), activity));

				listView.setSelection(0);
				ToastUtil.showToast(activity, "超时");
				break;
			case 101: {

				int height = (int) activity.getResources().getDimension(
						R.dimen.bottom_tab_bar_height);

				AppUtils.showCustomToast(activity,
						activity.getString(R.string.start_auto_load_in_wifi),
						Gravity.BOTTOM, 0, height);
				// Leaving isLoadingMore true with both footer controls hidden stops the scroll
				// handler from starting another load.
				isLoadingMore = true;

				loadMoreButton.setVisibility(View.GONE);

				loadMoreLayout.setVisibility(View.GONE);
				break;
			}
			case 102: {

				int height = (int) activity.getResources().getDimension(
						R.dimen.bottom_tab_bar_height);
				if (getUserVisibleHint()) {
					AppUtils.showCustomToast(activity,
							activity.getString(R.string.loading_failed),
							Gravity.BOTTOM, 0, height);
				}

				// A failed page brings back the load-more button so the user can retry by tapping.
				setLoadMoreState(false);
				break;
			}
			}
		}
	};

	/**
	 * Builds the first page of feedList. The local database comes first. When it holds nothing,
	 * the location feed is fetched from the network. If both are empty, it returns before pending
	 * feeds are merged.
	 */
	final void loadFeedList() {

		List<FeedItem> feeds = MomentsFragment.loadLocalFeeds(userId,
				application);
		if (AppUtils.isCollectionEmpty(feeds)) {

			List<FeedItem> feeds2 = fetchFeeds(-1, -1);

			if (AppUtils.isCollectionEmpty(feeds2)) {
				return;
			}

			Comparator comps = new FeedItemTimeComparator();

			List<FeedItem> sortFeedList = new ArrayList<FeedItem>(feeds2);
			Collections.sort(sortFeedList, comps);

			List<FeedItem> readedFeedList = new ArrayList<FeedItem>(
					sortFeedList);

			if (AppUtils.isCollectionEmpty(readedFeedList)) {
				feedList = new CopyOnWriteArrayList<FeedItem>();
			} else {

				feedList = new CopyOnWriteArrayList<FeedItem>();
				// count starts at -1 and breaks at 19, so at most 20 items whose isLiked is false
				// are kept. Items for which isLiked is true are skipped without counting.
				int count = -1;
				for (int i = 0; i < readedFeedList.size(); i++) {
					if (!readedFeedList.get(i).isLiked()) {
						feedList.add(readedFeedList.get(i));
						count = count + 1;
						if (19 == count) {
							break;
						}
					}
				}
				new MomentsRefreshThread(this).start();
			}
		} else {
			// From the database only the first 20 rows are considered. addNewFeeds then drops
			// duplicate ids and isLiked items, so the page can end up shorter than 20.
			List<FeedItem> feedsSubList = null;

			if (feeds.size() > 20) {
				feedsSubList = feeds.subList(0, 20);
			} else {
				feedsSubList = feeds;
			}
			feedList = new CopyOnWriteArrayList<FeedItem>();
			addNewFeeds(feedList, feedsSubList);
		}

		// Each pending feed not already matched is inserted at index 0, so later pending entries
		// end up above earlier ones.
		if (pendingFeeds != null && pendingFeeds.size() > 0) {
			for (int i = 0; i < pendingFeeds.size(); i++) {
				if (this.indexOfFeed(pendingFeeds.get(i), feedList) == -1) {
					feedList.add(0, pendingFeeds.get(i));
				}
			}
		}
	}

	/**
	 * Appends each item of feeds to feedList unless its isLiked is true or an item with the same
	 * feed id is already there. The scan is linear, so a page of n items costs up to n times the
	 * list size in comparisons.
	 */
	void addNewFeeds(List<FeedItem> feedList, List<FeedItem> feeds) {
		for (FeedItem item : feeds) {
			if (!item.isLiked()) {
				int count = feedList.size();
				boolean newFeed = true;
				for (int i = 0; i < count; i++) {
					if (item.getFeedId() == feedList.get(i).getFeedId()) {
						newFeed = false;
						break;
					}
				}
				if (newFeed) {
					feedList.add(item);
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
	 * Publishes feedList to the adapter and, once per resume, builds the refresh summary toast and
	 * plays the new-message sound. An empty list shows the empty-timeline toast instead, except on
	 * the first empty result.
	 */
	final void showFeeds() {

		if (AppUtils.isCollectionEmpty(feedList)) {

			needsToast = true;
			if (!welcomeShown) {
				String empty = activity.getResources().getString(
						R.string.empty_timeline_with_unsubscribe);
				AppUtils.showCustomToast(activity, empty,
						Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
						pullToRefreshList.getTop());
			} else {
				welcomeShown = false;
			}

		} else {

			if (AppUtils.isSoundEnabled(activity)) {
				if (soundPool == null) {
					// The pool is created lazily, and only when sound is enabled. Any sound played
					// later in this method happens under the same check, so it always finds a
					// pool.
					soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
					soundId = soundPool.load(activity, R.raw.new_message_sound, 0);
				}
				int streamVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				// The ring stream volume is divided by 7, so a ring volume of 5 plays at about
				// 0.71.
				volume = (float) streamVolume / 7f;
			}

			if (AppUtils.isCollectionEmpty(feedList)) {
				feedList = new CopyOnWriteArrayList<FeedItem>();
			}
			AppLog.info("MomentsFragment", "1size:" + feedList.size());

			setupFooter();

			adapter.setFeeds(feedList);
			adapter.notifyDataSetChanged();

			listView.setSelection(0);

			// hasPlayedSound is cleared in onResume, so the sound and summary toast appear at most
			// once per resume.
			if (!hasPlayedSound && AppUtils.isSoundEnabled(activity)) {
				hasPlayedSound = true;
				ringerMode = audioManager.getRingerMode();

				String message = getFeedCount() > 0 ? (String.format(activity
						.getResources().getString(R.string.feed_refresh_info),
						String.valueOf(getFeedCount())))
						: (activity.getResources().getString(
								R.string.you_alread_yesterday_feed_reading));

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The sound is played on a separate thread after a 500 ms pause. It is
							// skipped in silent mode or when setFeedCount recorded no new feeds.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (ringerMode != AudioManager.RINGER_MODE_SILENT
								&& getFeedCount() > 0) {
							int streamId = soundPool.play(soundId, 1f, 1f, 0, 0,
									1);
							soundPool.setVolume(streamId, volume, volume);
						}
					}
				}).start();

				// The summary toast is skipped the first time through, because needsToast starts
				// false. It is then set so later calls show it.
				if (needsToast) {
					AppUtils.showCustomToast(activity, message,
							Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
							pullToRefreshList.getTop());
				}
				needsToast = true;
			}

			progressLayout.setVisibility(View.GONE);

			pullToRefreshList.setLastUpdated(DateUtil.formatLocalizedDate(
					DateUtil.now(), activity));
		}
	}

	/**
	 * These actions are the ones feedReceiver handles.
	 */
	private IntentFilter createFeedFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mirilia.ACTION.ADD_NEW_FEED");
		filter.addAction("com.mirilia.ACTION.ADD_UNSEND_FEEDS");
		filter.addAction("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL");

		filter.addAction("com.mirilia.notification.hasnewfeed");
		return filter;
	}

	Activity activity;

	/**
	 * Requests one page of 20 feeds. The account uid, as a string, is the token, and the viewport
	 * is empty. beforeId and after bound the page, and excludeIds is passed through unchanged.
	 */
	public FeedItemList fetchFeedResponse(int beforeId, int after,
			List<Long> excludeIds) throws IOException, JSONException {

		String token = AppUtils.loadAccount(application.getApplicationContext())
				.getUid() + "";
		String viewport = "";
		return FeedWebService
				.fetchFeedPage(token, viewport, beforeId, after,
						20, 0, 0, excludeIds,
						activity);
	}

	public String formatUserId(int userId) {
		return AppUtils.buildFeedFileName(userId);
	}

	/**
	 * Reads the cached feeds of type 0 for the user. Any failure is logged and gives null, which
	 * callers treat like an empty cache.
	 */
	public static List<FeedItem> loadLocalFeeds(int userId,
			AppApplication application) {
		List<FeedItem> list = null;
		long uid = userId;

		try {
			list = FeedDBService
					.getInstance(uid, application.getApplicationContext())
					.queryFeeds(0, true);

		} catch (Exception e) {
			AppLog.info("MomentsFragment", "m:" + e.getMessage());
		}
		return list;
	}

	/**
	 * Fetches 20 feeds for the stored location, which is serialised with AppUtils.serializeItem. A
	 * NumberFormatException gives null. Any other exception is rethrown unchanged.
	 */
	public List<FeedItem> fetchFeeds(int after, int before) {
		LocationDBService loService = LocationDBService.getInstance(activity);
		FeedLink l = loService.getLocation();

		String location = AppUtils.serializeItem(l);
		String viewport = "";
		List<FeedItem> feeds = null;
		try {
			String token = AppUtils.loadAccount(application.getApplicationContext())
					.getUid() + "";
			feeds = FeedWebService
					.fetchFeedsAtLocation(token, viewport, after, before,
							20, 0, 0, location,
							application.getApplicationContext());

		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.info("MomentsFragment", "n:" + e.getMessage());
			feeds = null;
		} catch (Exception e) {
			throw e;
		}
		return feeds;
	}

	public void onHideKeyboard() {
		hideActiveLayout();
	}

	/**
	 * On each stop of scrolling, the back-to-top button is shown once the last visible position
	 * passes 10.
	 */
	@Override
	public void onListScrolled(int scrollState, boolean fling) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			int lastVisPos = listView.getLastVisiblePosition();

			if (10 < lastVisPos) {
				backToTopButton.setVisibility(View.VISIBLE);
			} else {
				backToTopButton.setVisibility(View.GONE);
			}

			// getCount includes the header and footer rows. So with one of each, 18 feeds already
			// give a count of 20 and can start a load.
			int count = listView.getCount();

			// reached the last row of a full page
			if (count >= 20 && lastVisPos >= count - 1
					&& !isLoadingMore) {

				showLoadMore(loadMoreButton, loadMoreLayout);
			}
		}
	}

	/**
	 * When checkNetworkOrToast returns false, the spinner is shown and LoadMomentsTask is started.
	 * Otherwise the tappable button is shown, with the spinner row kept in place but invisible.
	 */
	public void showLoadMore(Button loadMoreBtn, LinearLayout loadMoreLayout) {
		if (!AppUtils.checkNetworkOrToast(activity)) {
			loadMoreLayout.setVisibility(View.VISIBLE);
			loadMoreBtn.setVisibility(View.GONE);
			new LoadMomentsTask(this).execute();
		} else {
			loadMoreBtn.setBackgroundResource(R.drawable.more_btn_bg_selector);
			loadMoreBtn.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only feeds not already pending are added, at the front, each with a fresh empty comment.
	 */
	public void addPendingFeed(FeedItem feed) {
		if (indexOfFeed(feed, pendingFeeds) == -1) {
			feed.setComment(new FeedComment());
			pendingFeeds.add(0, feed);
		}
	}

	/**
	 * Builds the local welcome item and appends it to tempList, then starts the refresh thread.
	 */
	public void addWelcomeFeed(List<FeedItem> tempList) {
		if (tempList == null) {
			tempList = new ArrayList<FeedItem>();
		}
		String welcomePhto = "a7282280508_0704c54f_o.jpg";
		FeedItem item = new FeedItem();
		// Ids of -1 make fillContacts clear the contact, and they satisfy the "feed id below 1"
		// rule of indexOfFeed.
		item.setFeedId(-1L);
		item.setReplyCount(-1);

		item.setDateText("");
		item.setSourceName(activity.getResources().getString(
				R.string.welcome_page));

		List<String> imageList = new ArrayList<String>();
		imageList.add(welcomePhto);
		item.setImageUrls(imageList);

		item.setPicUrl(welcomePhto + ",");

		LocationDBService loService = LocationDBService.getInstance(activity);
		FeedLink l = loService.getLocation();
		// The location title, URL and extra are joined with "###" into the topic name, and only
		// when the extra is not empty.
		if (l != null && !StringUtils.isEmpty(l.getExtra())) {
			item.setTopicName(l.getTitle() + "###" + l.getUrl()
					+ "###" + l.getExtra());
		}

		item.setCreateTime((System.currentTimeMillis()));

		FeedComment comment = new FeedComment();
		comment.setFeedId(-1L);
		ArrayList<FeedPraise> praises = new ArrayList<FeedPraise>();
		comment.setCommentList(new ArrayList<>());
		comment.setPraiseList(praises);
		item.setComment(comment);

		tempList.add(item);
		new MomentsRefreshThread(this).start();
	}

	/**
	 * Replaces the cached feeds of type 0 with the given list. A null or empty list leaves the
	 * cache as it is.
	 */
	public void saveFeedsToDb(List<FeedItem> feeds, AppApplication application,
			int userId) {
		if (AppUtils.isCollectionEmpty(feeds)) {

		} else {
			List<FeedItem> feeds2 = new ArrayList<FeedItem>();
			int length = feeds.size();
			for (int i = 0; i < length; i++) {
				feeds2.add(feeds.get(i));
			}
			FeedDBService service = FeedDBService.getInstance(userId,
					application.getApplicationContext());
			// Rows are deleted before the inserts, so the table ends up holding only this list, in
			// list order.
			service.deleteByFromType(0, true);

			length = feeds2.size();
			for (int i = 0; i < length; i++) {
				service.insertFeed(feeds2.get(i));
			}

		}

	}

	/**
	 * Resets the footer's text and background. It then shows either the spinner row (true) or the
	 * retry button (false), never both.
	 */
	void setLoadMoreState(boolean loading) {
		loadMoreButton.setText(activity.getString(R.string.load_more));
		loadMoreButton.setBackgroundResource(R.drawable.more_btn_bg_selector);
		joinDateText.setVisibility(View.GONE);

		if (loading) {
			loadMoreButton.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.VISIBLE);
		} else {
			loadMoreButton.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches 20 feeds without a location. Errors are handled as in fetchFeeds.
	 */
	public List<FeedItem> fetchFeedsNoCache(int after, int before) {
		String viewport = "";
		List<FeedItem> feeds = null;

		try {
			String token = AppUtils.loadAccount(application.getApplicationContext())
					.getUid() + "";
			feeds = FeedWebService.fetchFeedsNoLocation(token, viewport, after,
					before, 20, 0, 0,
					application.getApplicationContext());

		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.info("MomentsFragment", "n:" + e.getMessage());
			feeds = null;
		} catch (Exception e) {
			throw e;
		}
		return feeds;
	}

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

	public int getFeedCount() {
		return feedCount;
	}

	public boolean statsEnabled = false;

	public long resumeTime;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.back_to_top_btn:

				if (pullToRefreshList != null) {
					listView.setSelection(0);
					backToTopButton.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * Records the time from the last onResume to now as a LoadRecord and saves it asynchronously
	 * when the activity is still attached. onStop calls it only when statsEnabled is set.
	 */
	public void logPauseStats() {
		long endTime = System.currentTimeMillis();
		LoadRecord record = new LoadRecord();
		record.setActId(63);
		record.setUid(userId);
		record.setTotalTime(endTime - resumeTime);
		record.setStartTime(resumeTime);
		record.setEndTime(endTime);
		record.setNum(1);
		if (activity != null) {
			StatCollector.saveRecordAsync(activity, record);
		}
		AppLog.info("MomentsFragment", "onPause");
	}

	@Override
	public void onUserChanged(int userId) {

		refreshHandler.sendEmptyMessage(0);

	}

	/**
	 * Rebinds one list row from FeedCounter after onResume has copied its counts into the matching
	 * feed. The row is found by the view id FeedCounter.getUnreadCount returns, and nothing
	 * happens when no such view is on screen.
	 */
	private Handler resumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			FeedCounter feedCounter = FeedCounter.getInstance();

			View divider = pullToRefreshList.findViewById(feedCounter
					.getUnreadCount());
			if (divider != null) {
				AppLog.info("MomentsFragment", "onResume 2.1 update 2");
				FeedItemHolder holder = new FeedItemHolder(addressBook,
						activity, false);
				holder.setListener(MomentsFragment.this);

				holder.onBindView(divider, feedCounter);
			}
		}
	};

	/**
	 * Cancels the new-feed notification when DataFetchThread reports a NoticeRecord whose notice
	 * type is "newFeed". Any other record, or a null one, is ignored.
	 */
	private Handler notificationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NoticeRecord record = (NoticeRecord) msg.obj;
			if (record != null && record.getNotice() != null
					&& "newFeed".equals(record.getNotice().getType())) {
				((NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE))
						.cancel(10000012);
			}
		}
	};

	@Override
	public void onDataRefresh() {

		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * Hides the row section tagged with the feed id last clicked in the adapter. It returns true
	 * only when that section was visible and has just been hidden, so a caller can treat the event
	 * as handled.
	 */
	public boolean hideActiveLayout() {
		if (adapter != null) {
			long lastClickFeedId = adapter.getFeedId();
			LinearLayout activeLayout = (LinearLayout) pullToRefreshList
					.findViewWithTag(lastClickFeedId);
			if (activeLayout != null) {
				if (activeLayout.getVisibility() == View.VISIBLE) {
					activeLayout.setVisibility(View.GONE);

					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Does nothing on an empty list.
	 */
	public void scrollToTop() {
		if (feedList == null || feedList.size() <= 0) {

		} else {
			listView.setSelection(0);
		}
	}

	public void resetHeader() {
		initViews();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AppLog.info("MomentsFragment", "onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		AppLog.info("MomentsFragment", "onAttach");
	}

	/**
	 * Needs the activity set by onAttach. It sets up both receivers, the per-user database
	 * services and the address book listener that onDestroy later removes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLog.info("MomentsFragment", "onCreate");

		AppUtils.registerNotExported(activity, feedReceiver, createFeedFilter());

		addressBook = AppApplication
				.getInstance(activity.getApplication())
				.getAddressBookDoc();
		userId = addressBook.getContactUid();
		userTag = formatUserId(userId);

		audioManager = (AudioManager) this.activity
				.getSystemService(Context.AUDIO_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		AppLog.info("DisplayMetrics", "w*h:" + screenWidth + "*" + screenHeight);

		isFirstRun = true;
		isLoading = false;
		application = (AppApplication) activity.getApplicationContext();
		addressBook.addListener(this);
		feedProvider = NoticeDBService.getInstance(userId, application);
		dbContactProvider = ContactDao.getInstance(userId, application);
		unsendProvider = RecommendDBService.getInstance(userId, application);
		// An empty list sets the shared refresh flag, so the next onResume starts a full load and
		// shows progress on the first run.
		if (AppUtils.isCollectionEmpty(feedList)) {
			AppApplication.FEED_LIST_REFRESH_FLAG = 1;
		}
		refreshReceiver = new FeedChangeReceiver(this);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.refreshFeedList");
		filter2.addAction("android.intent.filter.delete.feed");

		AppUtils.registerNotExported(activity, refreshReceiver, filter2);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.info("MomentsFragment", "onCreateView");
		// The view tree and adapter are built only once per fragment and reused when the view is
		// recreated. A new first-page load still starts on every call.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_main, container, false);

			backToTopButton = (Button) rootView
					.findViewById(R.id.back_to_top_btn);
			backToTopButton.setVisibility(View.GONE);
			backToTopButton.setOnClickListener(onClickListener);

			pullToRefreshList = (PullToRefreshListView) rootView
					.findViewById(R.id.the_refresh_view);
			publishLayout = (LinearLayout) rootView
					.findViewById(R.id.publish_btn_layout);

			publishLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							PublishFeedActivity.class);
					intent.putExtra("feed_memu_selected", 1);
					intent.putExtra("mode", 2);
					startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_in_up,
							R.anim.slide_out_up);

				}
			});

			PauseOnScrollListener listener = new PauseOnScrollListener(
					ImageLoader.getInstance(), false, true,
					new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

						}
					});

			pullToRefreshList.setOnScrollListener(listener);

			listView = pullToRefreshList.getListView();

			resetHeaderAndAddView();

			pullToRefreshList.setPullDownListener(this);
			pullToRefreshList.setPullUpListener(this);

			pullToRefreshList.setRefreshCallback(new RefreshCallback() {

				@Override
				public void onRefresh() {

					AppLog.info("MomentsFragment", "onRefresh");
					refreshTime = System.currentTimeMillis();

					// When checkNetworkOrToast returns true, the pull only resets the progress,
					// timestamp and scroll position. Otherwise it starts GetDataTask with a second
					// argument of 1.
					if (AppUtils.checkNetworkOrToast(activity)) {
						progressLayout.setVisibility(View.GONE);

						pullToRefreshList
								.setLastUpdated(DateUtil.formatLocalizedDate(
										DateUtil.now(), activity));

						listView.setSelection(0);
					} else {
						new GetDataTask(MomentsFragment.this,
								0, 1).execute();
					}
				}

			});

			adapter = new FeedListAdapter(this.activity,
					new ArrayList<FeedItem>(), listView, screenWidth,
					MomentsFragment.this);

			adapter.setFollowEnabled(false);
			// The adapter also serves as the playback source for PlayerBaseFragment.
			playbackSource = adapter;

			listView.setAdapter(adapter);

			headerImage = (ImageView) rootView
					.findViewById(R.id.the_header_image);

			setupAdapterListener();
		}

		pullToRefreshList.setRefreshing(false);
		new GetDataTask(this, 0, 0).execute();

		return rootView;
	}

	/**
	 * Undoes the registrations made in onCreate and releases the sound pool. unregisterReceiver
	 * throws if a receiver was never registered, so onCreate must have completed.
	 */
	@Override
	public void onDestroy() {

		addressBook.removeListener(this);
		activity.unregisterReceiver(refreshReceiver);
		activity.unregisterReceiver(feedReceiver);
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
		AppLog.info("MomentsFragment", "onDestroy");
	}

	/**
	 * The reused root view is detached from its parent, because Android refuses to add a view that
	 * still has a parent when onCreateView returns it again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		AppLog.info("MomentsFragment", "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();

		AppLog.info("MomentsFragment", "onDestroyView");
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Starts the timing for logPauseStats and allows the refresh sound again. When the shared
	 * refresh flag is set, it clears the flag and reloads. Otherwise, after a sync, it copies
	 * FeedCounter's counts into the listed feed with FeedCounter's last feed id.
	 */
	@Override
	public void onResume() {
		super.onResume();

		resumeTime = System.currentTimeMillis();

		hasPlayedSound = false;
		AppLog.info("MomentsFragment", "onResume isFirstRun is " + isFirstRun);

		if (AppApplication.FEED_LIST_REFRESH_FLAG == 1) {

			AppApplication.FEED_LIST_REFRESH_FLAG = 0;
			AppLog.info("MomentsFragment", "onResume1," + isFirstRun);
			if (isFirstRun) {

				progressLayout.setVisibility(View.VISIBLE);

			}

			new GetDataTask(this, 0, 0).execute();
		} else {
			AppLog.verbose("MomentsFragment", "MomentsFragment onResume2");

			boolean matched = false;
			// Both flags are cleared before the scan, so the counts are copied at most once per
			// sync.
			if (AppConfig.syncing || AppConfig.flagAg) {

				AppConfig.syncing = false;
				AppConfig.flagAg = false;
				AppLog.verbose("MomentsFragment",
						"MomentsFragment onResume 2.1 feedsList.size()"
								+ feedList.size());
				for (int i = 0; i < feedList.size(); i++) {

					if (feedList.get(i).getFeedId() == FeedCounter.getInstance()
							.getLastFeedId()) {
						feedList.get(i).setStatus(
								FeedCounter.getInstance().getPraiseCount());

						feedList.get(i).setLikeCount(
								FeedCounter.getInstance().getCommentCount());

						feedList.get(i).setCommentCount(
								FeedCounter.getInstance().getShareCount());

						feedList.get(i).setComment(
								FeedCounter.getInstance().getLatestComment());

						AppLog.verbose("MomentsFragment", "MomentsFragment > "
								+ i
								+ " -> setCommentNum:"
								+ feedList.get(i).getStatus()
								+ "; setPraiseNum:"
								+ feedList.get(i).getCommentCount());

						matched = true;
						break;
					}
				}
				// The row is rebound only when a listed feed matched, since otherwise no row holds
				// the changed counts.
				if (matched) {
					resumeHandler.sendEmptyMessage(0);
				}
			} else {
				AppLog.info("MomentsFragment", "MomentsFragment onResume 2.2");
			}
		}

		if (adapter != null)
			adapter.notifyDataSetChanged();

		// Progress is hidden only once there are feeds to show. With an empty list it stays as the
		// reload left it.
		if (AppUtils.isCollectionEmpty(feedList)) {

		} else {
			progressLayout.setVisibility(View.GONE);
		}
		AppLog.info("MomentsFragment", "MomentsFragment onResume end");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLog.info("MomentsFragment",
				"onSaveInstanceState selectedItemPosition ");
	}

	@Override
	public void onStart() {
		super.onStart();

		AppLog.info("MomentsFragment", "onStart");
	}

	/**
	 * Stats are logged only when statsEnabled is set. resumeTime then gives the span since the
	 * last resume.
	 */
	@Override
	public void onStop() {
		super.onStop();
		AppLog.info("MomentsFragment", "onStop");
		if (statsEnabled) {
			logPauseStats();
		}
	}
}
