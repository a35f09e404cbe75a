/*
 * Shows a business's comment feed in a paged list, loading pages over HTTP in the background and
 * applying the results on the main thread. loadFeeds fetches the first page and replaces the list.
 * loadMoreFeeds runs when an idle scroll reaches the end and fetches the next page with the cursor
 * kept in lastCode. Both callbacks parse the GETBUSINESSFEED command, attach contacts through
 * attachContacts, and post a MSG_* code to messageHandler, which swaps adapters, appends items and
 * switches the footer between load button, spinner and hidden. After a sync, onResume patches one
 * item from FeedCounter and rebinds its row through a second handler.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedCounter;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.core.StringUtils;
import com.mirilia.utils.ActionCallback;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FeedItemHolder;
import com.mirilia.utils.GlobalState;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.adapters3.FeedAdapter;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.newton.NewtonCradleLoading;
import com.stay.pull.lib.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YelpCommentAcitivity extends MangerActivity implements ActionCallback
{
	static final String TAG = YelpCommentAcitivity.class.getSimpleName();
	Activity activity = this;
	protected AddressBookDoc addressBookDoc = null;
	/**
	 * 主界面的返回按钮
	 */
	private TextView homeButton;
	private TextView businessNameText;
	/**
	 * 主界面的动态列表数据列表
	 */
	PullToRefreshListView pullListView;
	/**
	 * 底部添加的“显示更多”按钮
	 */
	Button loadMoreButton;
	/**
	 * 底部显示的进度条
	 */
	LinearLayout loadingLayout;
	/**
	 * “加入年月”
	 */
	protected TextView joinDateText;
	/**
	 * 没有更多数据时为true，不再加载更多
	 */
	boolean loading2 = false;
	/**
	 * Built anew on each successful first-page load and null until then, which onResume checks
	 * before notifying it.
	 */
	FeedAdapter feedAdapter;
	/**
	 * Size threshold for paging: the scroll listener and addFooter treat a list shorter than this
	 * as having no further pages.
	 */
	private final int pageSize = 35;
	/**
	 * Backing list for the adapter: the loadFeeds callback replaces it outright, and
	 * MSG_APPEND_SUCCESS appends to it on the main thread.
	 */
	ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();
	/**
	 * 底部添加的布局
	 */
	private LinearLayout footerView = null;
	private NewtonCradleLoading loadingAnimation;
	/**
	 * Uid of the current user from the address book, used to open ContactDao and passed to
	 * parseFeedList.
	 */
	int userId;
	private ContactDao contactDoc;
	private ImageView headerImage;
	LinearLayout emptyLayout;
	TextView noCommentText;
	@SuppressWarnings("unused")
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private FeedDeleteReceiver receiver;
	/**
	 * 在onResume中更新单条动态的显示
	 */
	private Handler handler = new Handler()
	{
		// Runs after onResume has patched an item. It looks the row up in the list by using
		// FeedCounter's getUnreadCount() value as a view id and rebinds it in place with
		// FeedItemHolder from the FeedCounter data, without going through the adapter. If no such
		// view is attached, nothing happens.
		public void handleMessage(Message msg)
		{
			// handle message
			super.handleMessage(msg);
			FeedCounter feedCounter = FeedCounter.getInstance();
			View view = pullListView.findViewById(feedCounter.getUnreadCount());
			if (view != null)
			{
				LogHelper.AppLog.info(TAG, "onResume 2.1 update 2");
				FeedItemHolder feedItemHolder = new FeedItemHolder(addressBookDoc, activity, false);
				feedItemHolder.setListener(YelpCommentAcitivity.this);
				feedItemHolder.onBindView(view, feedCounter);
			}
		}

	};

	ListView listView;

	/**
	 * 文本区域
	 */
	private TextView emptyText;
	/**
	 * Guards loadFeeds against overlapping first-page requests; it is set before sending and
	 * cleared in both callbacks.
	 */
	boolean loading = false;
	/**
	 * Codes from 100 upward report first-page outcomes and codes from 200 upward report appends;
	 * each is the previous plus one, so inserting a code shifts those after it.
	 */
	private static final int MSG_LOAD_SUCCESS = 100;
	private static final int MSG_REFRESH_DONE = MSG_LOAD_SUCCESS + 1;
	private static final int MSG_LOAD_ERROR = MSG_REFRESH_DONE + 1;
	private static final int MSG_LOAD_EMPTY = MSG_LOAD_ERROR + 1;
	private static final int MSG_LOAD_FAIL = MSG_LOAD_EMPTY + 1;
	private static final int MSG_APPEND_SUCCESS = 200;
	private static final int MSG_APPEND_HIDE = MSG_APPEND_SUCCESS + 1;
	private static final int MSG_APPEND_ERROR = MSG_APPEND_HIDE + 1;
	private static final int MSG_APPEND_EMPTY = MSG_APPEND_ERROR + 1;
	private static final int MSG_APPEND_FAIL = MSG_APPEND_EMPTY + 1;
	private String businessId;
	/**
	 * Page size sent to the server, one more than the pageSize threshold.
	 */
	private final int pageSizeRequest = 36;
	/**
	 * Paging cursor taken from the "Code" field of each parsed response, whatever its result; it
	 * is empty until the first response arrives.
	 */
	String lastCode = "";
	/**
	 * Guards loadMoreFeeds separately from loading, so a first-page load and a page append can be
	 * in flight at the same time.
	 */
	boolean loadingMore = false;
	ImageView headerAnimImage;
	private String businessName;

	/**
	 * Called from the scroll listener at the end of the list. When AppUtils.checkNetworkOrToast
	 * returns true it only shows the load-more button; otherwise it shows the spinner and starts
	 * loadMoreFeeds, whose outcome later resets the footer through messageHandler.
	 */
	final void setFooterState(Button load, LinearLayout loadLayout)
	{
		if (AppUtils.checkNetworkOrToast(activity))
		{
			load.setBackgroundResource(R.drawable.nx_bottom_bg02);
			load.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			loadLayout.setVisibility(View.VISIBLE);
			load.setVisibility(View.GONE);
			// new load
			loadMoreFeeds();
		}
	}

	/**
	 * Runs on the HTTP callback thread before the items reach the adapter. getReplyCount() is used
	 * as a contact uid: a positive value is resolved from the in-memory address book first and
	 * then from ContactDao, while zero or less clears the contact. Items with a thumbnail,
	 * reposted parents included, are counted into the static AppConfig.ENTRY_TYPE_NONE.
	 */
	private void attachContacts(List<FeedItem> tmpFeeds)
	{
		if (AppUtils.isCollectionEmpty(tmpFeeds))
		{
			return;
		}
		// Reset on every call, so after an append the count covers only that page, not the whole
		// list.
		AppConfig.ENTRY_TYPE_NONE = 0;
		for (FeedItem feedItem : tmpFeeds)
		{
			if (feedItem.getReplyCount() > 0)
			{
				Contact contact = addressBookDoc.getContactByUid(feedItem.getReplyCount());
				if (contact != null)
				{
					feedItem.setContact(contact);
				}
				else
				{
					// Only top-level items get this database fallback; a parent item gets whatever
					// the address book returns, possibly null.
					DBContact dbContact = contactDoc.findById(feedItem.getReplyCount());
					if ((dbContact != null) && (dbContact.getContact() != null))
					{
						feedItem.setContact(dbContact.getContact());
					}
				}
			}
			else
			{
				feedItem.setContact((Contact) null);
			}
			if (feedItem.getThumbnail() != null)
			{
				AppConfig.ENTRY_TYPE_NONE++;
			}
			// 如果是转发feed
			if (feedItem.getParent() != null)
			{
				FeedItem childFeedItem = feedItem.getParent();
				if (childFeedItem.getReplyCount() > 0)
				{
					childFeedItem.setContact(addressBookDoc.getContactByUid(childFeedItem.getReplyCount()));
				}
				else
				{
					childFeedItem.setContact((Contact) null);
				}
				if (childFeedItem.getThumbnail() != null)
				{
					AppConfig.ENTRY_TYPE_NONE++;
				}
			}
		}
	}

	/**
	 * true shows the spinner while a page is expected; false shows the load-more button so the
	 * user can retry. The join-date text is hidden in both cases.
	 */
	private void setFooterVisible(boolean levelVisible)
	{
		loadMoreButton.setText(activity.getString(R.string.load_more));
		loadMoreButton.setBackgroundResource(R.drawable.nx_bottom_bg02);
		joinDateText.setVisibility(View.GONE);
		if (levelVisible)
		{
			loadMoreButton.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			loadMoreButton.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Created with the activity on the main thread, so every message posted from the okhttp
	 * callbacks is handled there; all view and adapter changes go through it.
	 */
	Handler messageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// handle message
			super.handleMessage(msg);
			// Every outcome ends the header fade-in started while the first page loads.
			headerAnimImage.setVisibility(View.GONE);
			headerAnimImage.clearAnimation();
			switch (msg.what)
			{
				// Rebinds the current list and restores a scroll position passed as an Integer in
				// msg.obj.
				case 98:
					feedAdapter.setItems(feeds);
					feedAdapter.notifyDataSetChanged();
					int indexNum = (Integer) msg.obj;
					listView.setSelection(indexNum);
					break;
				case MSG_LOAD_SUCCESS:
					pullListView.onRefreshComplete();
					// feeds now refers to the list from the latest response, so a new adapter is
					// built around it and set on the list.
					feedAdapter = new FeedAdapter(activity, feeds, listView, ScreenUtils.getScreenWidth(activity));

					listView.setAdapter(feedAdapter);
					emptyLayout.setVisibility(View.GONE);
					// addFooter reuses the inflated footer and recomputes its state from the new
					// size: 35 items or more shows the spinner, fewer hides the footer.
					addFooter();
					break;
				case MSG_REFRESH_DONE:
					pullListView.onRefreshComplete();
					break;
				case MSG_LOAD_ERROR:
					pullListView.onRefreshComplete();
					ToastUtil.showToast(activity, "fail");
					break;
				case MSG_LOAD_EMPTY:
					pullListView.onRefreshComplete();
					emptyLayout.setVisibility(View.VISIBLE);
					noCommentText.setVisibility(View.GONE);
					break;
				case MSG_LOAD_FAIL:
					pullListView.onRefreshComplete();
					ToastUtil.showToast(activity, getString(R.string.fail));
					break;
				case MSG_APPEND_SUCCESS:
					feeds.addAll((List<FeedItem>) msg.obj);
					// Once the list holds 350 items or more, the footer is hidden instead of
					// showing the spinner. If every response carries the requested 36 items, 36 +
					// 9 × 36 = 360 reaches this on the ninth append.
					feedAdapter.notifyDataSetChanged();
					/** * remove the joindate */
					if (350 <= feeds.size())
					{
						hideJoinDate();
					}
					else
					{
						setFooterVisible(true);
					}
					break;
				case MSG_APPEND_HIDE:
					setFooterVisible(false);
					break;
				case MSG_APPEND_ERROR:
					// Setting loading2 stops the scroll listener from requesting further pages;
					// nothing in this class sets it back to false.
					loading2 = true;
					ToastUtil.showToast(activity, getString(R.string.no_more_comment));
					loadMoreButton.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					joinDateText.setVisibility(View.GONE);
					/** * remove the joindate */
					break;
				case MSG_APPEND_EMPTY:
					loading2 = true;
					ToastUtil.showToast(activity, getString(R.string.no_more_comment));
					loadMoreButton.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					joinDateText.setVisibility(View.GONE);
					break;
				case MSG_APPEND_FAIL:
					setFooterVisible(false);
					ToastUtil.showToast(activity, getString(R.string.fail));
					break;

				default:
					break;
			}
		}
	};

	private void initViews()
	{
		homeButton = (TextView) findViewById(R.id.backButton);
		businessNameText = (TextView) findViewById(R.id.middle_title);
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = pullListView.getRefreshableView();
		emptyText = (TextView) findViewById(R.id.add_text_id);
		noCommentText = (TextView) findViewById(R.id.no_comment_text);
		headerImage = (ImageView) findViewById(R.id.empty_img);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		emptyText.setText(R.string.empty_actions02);
		noCommentText.setText(R.string.no_comments);
		// addFooter must run here because it assigns loadMoreButton, loadingLayout and
		// joinDateText, which are used just below. It also reads addressBookDoc, which onCreate
		// sets first.
		addFooter();
		loadMoreButton.setVisibility(View.GONE);
		joinDateText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		headerAnimImage = (ImageView) findViewById(R.id.headerAnimImage);
		businessName = getIntent().getStringExtra("businessName");
		businessId = getIntent().getStringExtra("businessId");
		ArrayList<FeedItem> cachedFeeds = GlobalState.feedCache;
		if (!StringUtils.isEmpty(businessName))
		{
			businessNameText.setText(businessName);
		}
		headerAnimImage.setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		headerAnimImage.startAnimation(hyperspaceJumpAnimation);
		// Pulling is disabled, so the first page comes only from the loadFeeds call that follows.
		pullListView.setPullToRefreshEnabled(false);
		loadFeeds();
	}

	private void bindListeners()
	{
		homeButton.setOnClickListener(backClickListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
		pullListView.setOnRefreshListener(new com.stay.pull.lib.RefreshCallback()
		{
			@Override
			public void onRefresh()
			{
				loadFeeds();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Checked only when scrolling stops. count includes any header and footer rows the
				// list holds; with a count of 40, for example, the last visible position must be
				// at least 39 before setFooterState runs, and never while loading2 is set.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// 当不滚动时
					int count = listView.getCount();
					int lastIndex = listView.getLastVisiblePosition();
					if ((count >= pageSize) && (lastIndex >= count - 1))
					{
						if (!loading2)
						{
							setFooterState(loadMoreButton, loadingLayout);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
	}

	/**
	 * 获取信息列表： 是刷新动作
	 */
	final void loadFeeds()
	{
		// A call made while a request is in flight only ends the refresh indicator; no second
		// request is queued.
		if (loading)
		{
			pullListView.onRefreshComplete();
			return;
		}
		// The empty cursor asks for the first page.
		String request = JsonRequestUtils.buildBusinessFeedRequest(businessId, "", pageSizeRequest);
		loading = true;
		HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), request, new com.squareup.okhttp.Callback()
		{
			@Override
			public void onFailure(Request arg0, IOException arg1)
			{
				// Flags are cleared before posting, so the next call can send a new request.
				loading = false;
				messageHandler.sendEmptyMessage(MSG_LOAD_FAIL);
			}

			@Override
			public void onResponse(Response response) throws IOException
			{
				LogHelper.AppLog.verbose(TAG, "getTopicTagInitDatas onResponse" + response.body().toString());
				loading = false;
				if (!response.isSuccessful())
				{
					response.body().close();
					messageHandler.sendEmptyMessage(MSG_LOAD_FAIL);
				}
				else
				{
					try
					{
						JSONObject jsonObj = new JSONObject(response.body().string());
						LogHelper.AppLog.verbose(TAG, "getTopicTagInitDatas onResponse" + jsonObj.toString());
						JSONObject targetJsonObj = jsonObj.getJSONObject("Command").getJSONObject("GETBUSINESSFEED");
						int result = targetJsonObj.getInt("result");
						lastCode = targetJsonObj.getString("Code");
						// A result other than 1, or a page without items, is reported as
						// MSG_LOAD_EMPTY.
						if (1 == result)
						{
							List<FeedItem> tmpFeeds = JsonRequestUtils.parseFeedList(targetJsonObj, activity, userId);
							attachContacts(tmpFeeds);
							if (!AppUtils.isCollectionEmpty(tmpFeeds))
							{
								// Replaces the list instead of appending. The assignment happens
								// on the callback thread and is read by the handler once the
								// message arrives.
								feeds = (ArrayList<FeedItem>) tmpFeeds;
								messageHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
								return;
							}

						}
						messageHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
					}
					catch (JSONException e2)
					{
						e2.printStackTrace();
						// Malformed JSON or a missing key is reported as MSG_LOAD_ERROR, apart
						// from transport or non-2xx failures, which send MSG_LOAD_FAIL.
						messageHandler.sendEmptyMessage(MSG_LOAD_ERROR);
					}
				}
			}
		});
	}

	/**
	 * 加载下一页信息
	 */
	private void loadMoreFeeds()
	{
		// Repeated idle-scroll events at the end start only one request while a page is in flight.
		if (loadingMore)
		{
			return;
		}
		// Sends the cursor from the previous response so the server returns the following page.
		String request = JsonRequestUtils.buildBusinessFeedRequest(businessId, lastCode, pageSizeRequest);
		loadingMore = true;
		HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), request, new com.squareup.okhttp.Callback()
		{
			@Override
			public void onFailure(Request arg0, IOException arg1)
			{
				loadingMore = false;
				// A transport failure leaves loading2 untouched and shows the load-more button
				// again, so paging can resume.
				messageHandler.sendEmptyMessage(MSG_APPEND_FAIL);
			}

			@Override
			public void onResponse(Response response) throws IOException
			{
				loadingMore = false;
				LogHelper.AppLog.verbose(TAG, "getMoreData onResponse" + response.body().toString());
				if (!response.isSuccessful())
				{
					response.body().close();
					messageHandler.sendEmptyMessage(MSG_APPEND_FAIL);
				}
				else
				{
					try
					{
						JSONObject jsonObj = new JSONObject(response.body().string());
						LogHelper.AppLog.verbose(TAG, "getMoreData onResponse" + jsonObj.toString());
						JSONObject targetJsonObj = jsonObj.getJSONObject("Command").getJSONObject("GETBUSINESSFEED");
						int result = targetJsonObj.getInt("result");
						lastCode = targetJsonObj.getString("Code");
						if (1 == result)
						{
							List<FeedItem> tmpFeeds = JsonRequestUtils.parseFeedList(targetJsonObj, activity, userId);
							attachContacts(tmpFeeds);
							if (!AppUtils.isCollectionEmpty(tmpFeeds))
							{
								if (!AppUtils.isCollectionEmpty(tmpFeeds))
								{
									// Appended on the main thread when MSG_APPEND_SUCCESS
									// arrives, then the existing adapter is notified.
									messageHandler.obtainMessage(MSG_APPEND_SUCCESS, tmpFeeds).sendToTarget();
									return;
								}

							}
						}
						// A result other than 1 or an empty page ends paging, because
						// MSG_APPEND_EMPTY sets loading2.
						messageHandler.sendEmptyMessage(MSG_APPEND_EMPTY);
					}
					catch (JSONException e2)
					{
						e2.printStackTrace();
						// A JSON error also sets loading2 through MSG_APPEND_ERROR, so one
						// malformed page stops all further appends.
						messageHandler.sendEmptyMessage(MSG_APPEND_ERROR);
					}
				}
			}
		});
	}

	/**
	 * 添加底部加载提示布局到listview
	 */
	final void addFooter()
	{
		// The footer is inflated once and reused, and it is added only when the list has no footer
		// yet, so repeated calls from MSG_LOAD_SUCCESS do not stack footers.
		if (footerView == null)
		{
			footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.footer, null);
		}
		if (listView.getFooterViewsCount() == 0)
		{
			listView.addFooterView(footerView);
		}
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
		loadMoreButton.setText(activity.getString(R.string.load_more));

		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loadLayout);
		joinDateText = (TextView) footerView.findViewById(R.id.footer_jointime);
		// addressBookDoc.getContact() must return a contact here. Its registerTime is in seconds
		// and is scaled by 1000 to milliseconds for Date, and the formatted year fills the
		// footer_jointime string.
		Contact contact = addressBookDoc.getContact();
		long joinDate = contact.getRegisterTime();
		long millinSeconds = joinDate * 1000L;
		Date date = new Date(millinSeconds);
		DateFormat formatter = new SimpleDateFormat("yyyy");
		String year = formatter.format(date);
		String joinDateStr = getResources().getString(R.string.footer_jointime, year);
		joinDateText.setText(joinDateStr);
		// Both branches hide the join-date text: 35 items or more shows the spinner, while fewer
		// hides the whole footer.
		if (pageSize <= feeds.size())
		{
			loadingLayout.setVisibility(View.VISIBLE);
			loadMoreButton.setVisibility(View.GONE);
			joinDateText.setVisibility(View.GONE);
		}
		else if (pageSize > feeds.size())
		{
			loadMoreButton.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			joinDateText.setVisibility(View.GONE);
		}

		loadMoreButton.setOnTouchListener(new FooterTouchListener(this, footerView));
	}

	/**
	 * 最后时间设置不可见
	 */
	final void hideJoinDate()
	{
		// Hides all three footer elements; used when an append brings the list to the 350-item
		// cap.
		LogHelper.AppLog.info("setJoinDateVisual", "setJoinDateVisual");
		loadMoreButton.setVisibility(View.GONE);
		joinDateText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Takes the same exit steps as the back key in onKeyDown: evict images, reset
	 * GlobalState.feedCache, then finish with the slide-out animation.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.backButton:
					clearImageCache();
					GlobalState.feedCache = new ArrayList<FeedItem>();
					finish();
					overridePendingTransition(R.anim.common_slide_enter_left, R.anim.common_slide_exit_left);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Evicts from ImageLoader's memory cache only the first image URL of each feed, built with
	 * AppConfig.buildImageUrl; a feed's other images stay cached.
	 */
	final void clearImageCache()
	{
		// get the position and clear it
		ImageLoader imageLoader = ImageLoader.getInstance();
		String url = "";
		if (!AppUtils.isCollectionEmpty(feeds))
		{
			for (int i = 0; i < feeds.size(); i++)
			{
				if ((feeds.get(i) == null) || (AppUtils.isCollectionEmpty(feeds.get(i).getImageUrls())))
				{
					url = "";
				}
				else
				{
					url = AppConfig.buildImageUrl(this.feeds.get(i).getImageUrls().get(0));
				}
				imageLoader.getMemoryCache().remove(url);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yelp_comments);
		this.addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		// addressBookDoc and userId must be ready before initViews, which calls addFooter and
		// loadFeeds.
		userId = addressBookDoc.getContactUid();
		contactDoc = ContactDao.getInstance(userId, this);
		loadingAnimation = (NewtonCradleLoading) findViewById(R.id.spinner);
		initViews();
		bindListeners();
		// Listens for the refresh and delete-feed broadcasts, registered through
		// AppUtils.registerNotExported.
		receiver = new FeedDeleteReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.refreshFeedList");
		filter.addAction("android.intent.filter.delete.feed");
		AppUtils.registerNotExported(activity, receiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		activity.unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is handled here with the same cleanup as the back button, and false is
		// returned after finishing.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			clearImageCache();
			GlobalState.feedCache = new ArrayList<FeedItem>();
			finish();
			overridePendingTransition(R.anim.common_slide_enter_left, R.anim.common_slide_exit_left);
			result = false;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Cleared on every pause; nothing in this class sets it back.
		GlobalState.isRunning = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// AppConfig.syncing is a global flag and is consumed here, so the patch runs once per
		// sync.
		if (AppConfig.syncing)
		{
			AppConfig.syncing = false;
			LogHelper.AppLog.info(TAG, "onResume 2.1");
			boolean needUpdate = false;
			// Only the first item whose id equals FeedCounter's last feed id is updated, then the
			// loop stops.
			for (int i = 0, len = feeds.size(); i < len; i++)
			{
				if (feeds.get(i).getFeedId() != FeedCounter.getInstance().getLastFeedId())
				{
					continue;
				}
				feeds.get(i).setStatus(FeedCounter.getInstance().getPraiseCount());
				feeds.get(i).setLikeCount(FeedCounter.getInstance().getCommentCount());
				feeds.get(i).setCommentCount(FeedCounter.getInstance().getShareCount());
				feeds.get(i).setComment(FeedCounter.getInstance().getLatestComment());
				needUpdate = true;
				LogHelper.AppLog.info(TAG, "onResume 2.1 update 1");
				break;
			}

			if (needUpdate)
			{
				// The row rebind goes through handler, which finds the row view directly instead
				// of relying on the adapter.
				handler.sendEmptyMessage(0);
			}
		}
		else
		{
			LogHelper.AppLog.info(TAG, "onResume 2.2");
		}
		// The adapter is notified on every resume, synced or not, so rows also show the patched
		// values when they are next bound.
		if (feedAdapter != null)
		{
			feedAdapter.notifyDataSetChanged();
		}
	}
}
