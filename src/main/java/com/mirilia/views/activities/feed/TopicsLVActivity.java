/*
 * Shows the feed list for one topic tag, with pull-to-refresh, paged loading at the bottom of the
 * list and an optional business banner header. At startup it either reuses the feeds in
 * GlobalState.feedCache when a valid "position" extra is given, or shows a spinner and fetches the
 * first page with loadTopicFeeds. Both fetch methods run their HTTP callbacks off the main thread:
 * they parse the JSON, attach contacts with bindContactsToFeeds, and then post a message to
 * uiHandler, which changes the list, footer and empty view on the main thread. The flags
 * isRefreshing, isLoadingMore and loadFailed are shared between these callbacks and the scroll
 * listener, and they decide whether a new request may start. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, and onResume copies counter values from FeedCounter into
 * the matching feed.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.content.Intent;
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
import com.mirilia.addressbook.QueryTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedCounter;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.shop.TagBusinessInfo;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.ActionCallback;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FeedItemHolder;
import com.mirilia.utils.GlobalState;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.ImageLoadListener;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.activities.shop.YelpDetailActivity;
import com.mirilia.views.adapters.FeedListAdapter2;
import com.mirilia.views.custom_views.newton.NewtonCradleLoading;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @description The topic feeds
 */
public class TopicsLVActivity extends MangerActivity implements ActionCallback {

    /**
     * Second place to look up a contact by uid when the address book has none; it is opened per
     * user in onCreate, so it is only usable after that.
     */
    private ContactDao contactDatabase;
    Activity activity = this;
    protected AddressBookDoc addressBookDoc = null;
    private TextView titleText;
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    FeedListAdapter2 adapter;
    Button loadMoreButton;
    LinearLayout footerLayout;
    protected TextView joinDateText;
    private TextView backButton;
    LinearLayout emptyLayout;
    private TextView emptyTextView;
    TextView emptyHintView;
    private ImageView emptyImage;
    private String tagName;
    private int position;
    int userId;
    /**
     * Page threshold: the load-more footer and the scroll trigger need at least 35 items, and
     * paging stops once 10 pages (350 feeds) are held.
     */
    private final int pageSize = 35;
    /**
     * When true, reaching the bottom of the list no longer starts a load; it is cleared only by a
     * successful refresh.
     */
    boolean loadFailed = false;
    /**
     * Backing list of the adapter; a refresh replaces it and each load-more page is appended to
     * it.
     */
    ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();
    private LinearLayout footerView = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Posted from onResume after a feed's counters were patched, so that a visible row is rebound
     * without rebuilding the adapter.
     */
    private Handler momentHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FeedCounter lastCounter = FeedCounter.getInstance();

            // Looks up a view in the list whose id equals the counter's getUnreadCount() value; if
            // no such view is attached, nothing is redrawn here.
            View view = pullToRefreshListView.findViewById(lastCounter.getUnreadCount());
            if (view != null) {
                AppLog.info("MomentsFragment", "onResume 2.1 update 2");
                FeedItemHolder holder = new FeedItemHolder(addressBookDoc, activity, false);
                holder.setListener(TopicsLVActivity.this);
                holder.onBindView(view, lastCounter);
            }

        }
    };

    /* --------------------------************ Load More ***********--------------------------------- */
    boolean isRefreshing = false;// Whether is  in refreshing
    /**
     * One more item than the page size is requested, so 36 items are asked for in each request.
     */
    private final int requestCount = pageSize + 1;
    /**
     * Overwritten from the "Code" field of every parsed response, even when Result is not 1; the
     * start value comes from the intent extra or stays empty.
     */
    String serverCode = "";// Server code passed with load-more queries
    boolean isLoadingMore = false;// Whether is in loading more
    private NewtonCradleLoading loadingView;
    /* --------------------------************ Load More ***********--------------------------------- */
    /* --------------------------************ uiHandler msg***********--------------------------------- */
    private final int MSG_LOAD_SUCCESS = 100;
    private final int MSG_LOAD_END = 101;
    private final int MSG_PARSE_ERROR = 102;
    private final int MSG_EMPTY = 103;
    private final int MSG_NETWORK_ERROR = 104;
    /* --------------------------************ uiHandler msg***********--------------------------------- */

    /* -------------------------------load more MSG --------------------------------------------- */
    private final int MSG_MORE_SUCCESS = 200;
    private final int MSG_MORE_END = 201;
    private final int MSG_MORE_PARSE_ERROR = 202;
    private final int MSG_MORE_EMPTY = 203;
    private final int MSG_MORE_NETWORK_ERROR = 204;
    /**
     * Spinner shown only on the first uncached load; it is hidden again by any uiHandler message.
     */
    ImageView loadingImage;
    /*-----------------------------load more set---------------------------------------------*/
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message, whatever its kind, first stops the spinner and re-enables
            // pull-to-refresh, which initViews disabled during the first load.
            loadingImage.setVisibility(View.GONE);
            loadingImage.clearAnimation();
            pullToRefreshListView.setPullToRefreshEnabled(true);
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    pullToRefreshListView.onRefreshComplete();
                    // A new adapter is built on each successful refresh, because the callback
                    // replaced the feeds list itself; initFooterView follows because footer
                    // visibility depends on feeds.size().
                    adapter = new FeedListAdapter2(activity, feeds, listView, ScreenUtils.getScreenWidth(activity));
                    listView.setAdapter(adapter);
                    emptyLayout.setVisibility(View.GONE);
                    loadFailed = false;
                    initFooterView();
                    break;

                case MSG_LOAD_END:
                    pullToRefreshListView.onRefreshComplete();
                    break;
                case MSG_PARSE_ERROR:
                    pullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(activity, "fail");
                    break;
                case MSG_EMPTY:
                    pullToRefreshListView.onRefreshComplete();
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyHintView.setVisibility(View.GONE);
                    break;
                case MSG_NETWORK_ERROR:
                    pullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(activity, getString(R.string.network_failed_retry));
                    break;

                case MSG_MORE_SUCCESS:
                    feeds.addAll((List<FeedItem>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Example: 340 feeds plus a page of 35 gives 375, which is at least 350, so
                    // paging is switched off and the footer is hidden.
                    if (pageSize * 10 <= feeds.size()) {
                        loadFailed = true;
                        hideFooter();
                    } else {
                        // Keeps the loading layout visible and the button hidden, so the next idle
                        // scroll at the bottom can request another page.
                        updateFooter(true);
                    }

                    break;
                case MSG_MORE_END:
                    updateFooter(false);
                    break;
                case MSG_MORE_PARSE_ERROR:
                    // Once set, loadFailed stops scroll-triggered loading until a refresh. A parse
                    // error and an empty page give the same toast.
                    loadFailed = true;
                    ToastUtil.showToast(activity, getString(R.string.no_more_feeds));
                    loadMoreButton.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                    joinDateText.setVisibility(View.GONE);
                    break;
                case MSG_MORE_EMPTY:
                    loadFailed = true;
                    ToastUtil.showToast(activity, getString(R.string.no_more_feeds));
                    loadMoreButton.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);

                    joinDateText.setVisibility(View.GONE);
                    break;
                case MSG_MORE_NETWORK_ERROR:
                    // Shows the load-more button again so the user can retry by touching it;
                    // loadFailed is left unchanged.
                    updateFooter(false);
                    ToastUtil.showToast(activity, getString(R.string.network_failed_retry));
                    break;
                // Rebinds the adapter to the current list and scrolls to the position carried as
                // an Integer in msg.obj.
                case 98:
                    adapter.setFeeds(feeds);
                    adapter.notifyDataSetChanged();
                    int position = (Integer) msg.obj;
                    listView.setSelection(position);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Update Load More State
     * @param loadmore
     * @param layout
     */
    final void updateLoadMoreState(Button loadmore, LinearLayout layout) {

        // When the check returns true, only the button is shown and no request is sent; otherwise
        // the progress layout is shown and loadMoreFeeds starts a request.
        if (AppUtils.checkNetworkOrToast(activity)) {
            loadmore.setBackgroundResource(R.drawable.bg_of_list_view);
            loadmore.setVisibility(View.VISIBLE);
            layout.setVisibility(View.INVISIBLE);

        } else {
            layout.setVisibility(View.VISIBLE);
            loadmore.setVisibility(View.GONE);
            loadMoreFeeds();
        }
    }

    /* -------------------------------load more MSG --------------------------------------------- */
    /** 
     * Set Business Header bannar
     * @param info
     */
    private void addBusinessHeader(final TagBusinessInfo info) {
        // The banner is a list header, so it scrolls with the feeds and shifts item positions by
        // one.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.header_shop_list, null);
        ImageView bannarView = (ImageView) headerView.findViewById(R.id.image);
        float width = ScreenUtils.getScreenWidth(this);
        // The banner keeps a 2:1 ratio to the screen width, so a width of 1080 gives a height of
        // 540.
        bannarView.getLayoutParams().height = (int) (width / 2);
        bannarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicsLVActivity.this, YelpDetailActivity.class);
                // All three extras are sent as strings; the business id is cut to a long before
                // conversion, so any fraction is dropped.
                intent.putExtra("BusinessId", "" + (long) info.getBusinessId());
                intent.putExtra("PfType", "" + info.getPfType());
                intent.putExtra("type", "" + info.getType());
                startActivity(intent);
            }
        });
        // Guards against a second banner, since the tag query can run again on a later refresh.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);

        imageLoader.displayImage(AppConfig.buildImageUrl(info.getPicName()), bannarView,
                addressBookDoc.avatarOptions, new ImageLoadListener(addressBookDoc.getContactUid()));
    }

    /**
     *  Load the contact info of the given feeds and of their parents
     * @param feeds "contact" value is set to null when a feed has no contact uid
     */
    private void bindContactsToFeeds(List<FeedItem> feeds) {

        // ENTRY_TYPE_NONE is reset to 0 and then counts the thumbnails of these feeds and their
        // parents, so 3 feeds with 2 thumbnails plus one parent with a thumbnail leave it at 3.
        if (!AppUtils.isCollectionEmpty(feeds)) {
            AppConfig.ENTRY_TYPE_NONE = 0;
            for (FeedItem feed : feeds) {

                // A positive getReplyCount() value is used as a uid: the address book is tried
                // first, then the contact database; if both miss, any existing contact is left as
                // it is.
                if (feed.getReplyCount() > 0) {
                    Contact replyContact = addressBookDoc.getContactByUid(feed.getReplyCount());
                    if (replyContact != null) {
                        feed.setContact(replyContact);
                    } else {
                        DBContact c = contactDatabase.findByUid(feed.getReplyCount());
                        if (c != null && c.getContact() != null) {
                            feed.setContact(c.getContact());
                        }
                    }
                } else {
                    feed.setContact((Contact) null);
                }

                if (feed.getThumbnail() != null) {
                    AppConfig.ENTRY_TYPE_NONE++;
                }

                // Parents are looked up only in the address book, so a parent whose uid is missing
                // there ends up with a null contact.
                if (feed.getParent() != null) {
                    FeedItem parent = feed.getParent();
                    if (parent.getReplyCount() > 0) {
                        parent.setContact(addressBookDoc.getContactByUid(parent.getReplyCount()));
                    } else {
                        parent.setContact((Contact) null);
                    }
                    if (parent.getThumbnail() != null) {
                        AppConfig.ENTRY_TYPE_NONE++;
                    }
                }
            }
        }
    }

    /**
     * Update Footer Initial State
     * @param isEnd
     */
    private void updateFooter(boolean isEnd) {
        // Resets the button text and background before choosing which one of the two footer parts
        // is visible.
        loadMoreButton.setText(activity.getString(R.string.more_footer));
        loadMoreButton.setBackgroundResource(R.drawable.bg_of_list_view);
        joinDateText.setVisibility(View.GONE);
        if (isEnd) {

            loadMoreButton.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreButton.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bind Listener
     */
    private void bindListeners() {
        backButton.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        pullToRefreshListView.setOnRefreshListener(new com.stay.pull.lib.RefreshCallback() {

            @Override
            public void onRefresh() {
                loadTopicFeeds();

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only an idle list at its end triggers loading; getCount() includes the header
                // and footer, so with 36 rows the last visible position must reach 35.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastVisible = listView.getLastVisiblePosition();
                    int count = listView.getCount() - 1;
                    if (listView.getCount() >= pageSize && lastVisible >= count && !loadFailed) {
                        updateLoadMoreState(loadMoreButton, footerLayout);
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    /**
     * Querying for topic feeds
     */
    final void loadTopicFeeds() {
        // A second pull while a request is pending only ends the pull animation, so two first-page
        // requests never overlap.
        if (isRefreshing) {
            pullToRefreshListView.onRefreshComplete();
            return;
        }

        // The tag's business info is queried only while no header exists; its result comes back to
        // tagHandler.
        if (listView.getHeaderViewsCount() == 0
                && !StringUtils.isEmpty(tagName)) {

            new QueryTask(tagName, 1, tagHandler).start();
        }

        String url = AppConfig.activeDomain.getMainDomain().toString();
        // An empty code asks for the first page, so a refresh always starts from the top whatever
        // serverCode holds.
        String json = JsonRequestUtils.buildTagFeedsByCodeRequest(tagName, "", requestCount);

        // Set before sending and cleared as the first step of both callbacks, before any parsing.
        isRefreshing = true;
        HttpHelper.sendAsyncJsonRequest(url, json, new Callback() {

            @Override
            public void onFailure(Request arg0, IOException arg1) {
                isRefreshing = false;
                uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Logs the body object's toString, not the content; the content is read only once,
                // below.
                AppLog.verbose("Response", "getTopicTagInitDatas onResponse" + response.body().toString());
                isRefreshing = false;
                // The body is closed when it is not read, so the connection is released.
                if (!response.isSuccessful()) {
                    response.body().close();
                    uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                } else {
                    try {
                        JSONObject jobject = new JSONObject(response.body().string());
                        AppLog.verbose("Response", "getTopicTagInitDatas onResponse" + jobject.toString());
                        JSONObject command = jobject.getJSONObject("Command");
                        JSONObject getFeeds = command.getJSONObject("GET_TAG_FEEDS_RECENT");
                        int result = getFeeds.getInt("Result");
                        // The paging code is stored before Result is checked, so even an empty or
                        // failed page moves the cursor.
                        serverCode = getFeeds.getString("Code");
                        if (1 == result) {
                            List<FeedItem> feeds = JsonRequestUtils.parseFeedList(getFeeds, activity, userId);
                            bindContactsToFeeds(feeds);
                            if (!AppUtils.isCollectionEmpty(feeds)) {
                                // Replaces the whole list from the callback thread; uiHandler then
                                // builds the adapter over it.
                                TopicsLVActivity.this.feeds = (ArrayList<FeedItem>) feeds;
                                uiHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                                return;
                            }
                        }
                        uiHandler.sendEmptyMessage(MSG_EMPTY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uiHandler.sendEmptyMessage(MSG_PARSE_ERROR);
                    }
                }

            }
        });
    }

    /**
     * Querying for More Topic Feeds
     */
    private void loadMoreFeeds() {
        // A request already in flight makes this a no-op, with no change to the footer.
        if (isLoadingMore) {
            return;
        }

        String url = AppConfig.activeDomain.getMainDomain().toString();
        // Sends the stored serverCode, so each page continues from where the last response ended.
        String json = JsonRequestUtils.buildTagFeedsByCodeRequest(tagName, serverCode, requestCount);
        isLoadingMore = true;
        HttpHelper.sendAsyncJsonRequest(url, json, new Callback() {
            @Override
            public void onFailure(Request arg0, IOException arg1) {
                isLoadingMore = false;
                uiHandler.sendEmptyMessage(MSG_MORE_NETWORK_ERROR);

            }

            @Override
            public void onResponse(Response response) throws IOException {
                isLoadingMore = false;
                AppLog.verbose("Response", "getMoreData onResponse" + response.body().toString());
                if (!response.isSuccessful()) {
                    response.body().close();
                    uiHandler.sendEmptyMessage(MSG_MORE_NETWORK_ERROR);
                } else {
                    try {
                        JSONObject jobject = new JSONObject(response.body().string());
                        AppLog.verbose("Response", "getMoreData onResponse" + jobject.toString());
                        JSONObject command = jobject.getJSONObject("Command");
                        JSONObject getFeeds = command.getJSONObject("GET_TAG_FEEDS_RECENT");
                        int result = getFeeds.getInt("Result");
                        // The new code is kept even if this page turns out to be empty.
                        serverCode = getFeeds.getString("Code");
                        if (1 == result) {
                            List<FeedItem> feeds = JsonRequestUtils.parseFeedList(getFeeds, activity, userId);
                            bindContactsToFeeds(feeds);

                            if (!AppUtils.isCollectionEmpty(feeds) && !AppUtils.isCollectionEmpty(feeds)) {
                                // The parsed page goes across in msg.obj and is appended on the
                                // main thread, not here.
                                uiHandler.obtainMessage(MSG_MORE_SUCCESS, feeds).sendToTarget();
                                return;
                            }
                        }
                        uiHandler.sendEmptyMessage(MSG_MORE_EMPTY);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uiHandler.sendEmptyMessage(MSG_MORE_PARSE_ERROR);
                    }
                }

            }
        });
    }

    /**
     * Init footer
     */
    final void initFooterView() {
        // The footer view is inflated once and added once, so repeated calls only re-read its
        // children and reset their state.
        if (footerView == null)
            footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.feed_footer, null);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
        loadMoreButton.setText(activity.getString(R.string.more_footer));
        footerLayout = (LinearLayout) footerView.findViewById(R.id.load_more);
        joinDateText = (TextView) footerView.findViewById(R.id.feed_join_date);
        // The registration time is treated as seconds and multiplied by 1000 for Date; only its
        // four-digit year is shown in the label.
        long creatTimeStamp = addressBookDoc.getContact().getRegisterTime() * 1000L;
        Date todayDate = new Date(creatTimeStamp);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy");
        String dateLabel = fmt.format(todayDate);
        String joinDateStr = getResources().getString(R.string.joined_the_app_in_date, dateLabel);
        joinDateText.setText(joinDateStr);
        // With at least a full page the loading layout shows; with fewer, for example 20 feeds,
        // every footer part is hidden because no further page is expected.
        if (pageSize <= feeds.size()) {
            footerLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);
            joinDateText.setVisibility(View.GONE);
        } else if (pageSize > feeds.size()) {
            loadMoreButton.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            joinDateText.setVisibility(View.GONE);
        }
        // A new touch listener is set on each call and replaces the one from the previous call.
        loadMoreButton.setOnTouchListener(new LoadMoreTouchListener(this, footerView));
    }

    /**
     * Hides all three footer parts; it is used when the 350-feed cap is reached.
     */
    final void hideFooter() {
        AppLog.info("setJoinDateVisual", "setJoinDateVisual");
        loadMoreButton.setVisibility(View.GONE);
        joinDateText.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * Cache Feed Images
     */
    final void cacheFeedImages() {
        // Despite its name, this removes the first image of each feed from the memory cache; feeds
        // without images pass an empty key.
        ImageLoader loader = ImageLoader.getInstance();

        if (!AppUtils.isCollectionEmpty(feeds)) {
            for (int i = 0; i < feeds.size(); i++) {
                String url = "";
                if (feeds.get(i) != null && !AppUtils.isCollectionEmpty(feeds.get(i).getImageUrls())) {
                    url = AppConfig.buildImageUrl(feeds.get(i).getImageUrls().get(0));
                }
                loader.getMemoryCache().remove(url);
            }
        }

    }

    /**
     * Receives the QueryTask result; only what value 1 with a TagBusinessInfo that has a picture
     * name adds the banner.
     */
    Handler tagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (msg.what == 1) {
                TagBusinessInfo info = (TagBusinessInfo) msg.obj;
                if (info != null && !StringUtils.isEmpty(info.getPicName())) {
                    addBusinessHeader(info);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // addressBookDoc must be set before initViews, because initFooterView reads the current
        // contact's registration time from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        addressBookDoc=AppApplication.getInstance(activity).getAddressBookDoc();
        userId=addressBookDoc.getContactUid();
        contactDatabase = ContactDao.getInstance(userId,this);
        loadingView = (NewtonCradleLoading) this.findViewById(R.id.loadingView);
        initViews();

        bindListeners();
        // The receiver listens for list refresh and feed delete actions while the activity exists.
        feedActionReceiver = new FeedActionReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.refreshFeedList");
        intentFilter.addAction("android.intent.filter.delete.feed");
        AppUtils.registerNotExported(activity, feedActionReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would outlive the
        // activity.
        activity.unregisterReceiver(feedActionReceiver);
    }

    private FeedActionReceiver feedActionReceiver;

    private void initViews() {
        backButton = (TextView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.titlebar_text);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        listView = pullToRefreshListView.getRefreshableView();
        emptyTextView = (TextView) findViewById(R.id.empty_text);

        emptyHintView = (TextView) findViewById(R.id.empty_hint_text);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        emptyTextView.setText(R.string.empty_browse_topic);
        emptyHintView.setText(R.string.empty_hint_browse_topic);
        // The footer is created first so loadMoreButton, footerLayout and joinDateText are
        // non-null before any handler or listener touches them; all three start hidden.
        initFooterView();
        loadMoreButton.setVisibility(View.GONE);
        joinDateText.setVisibility(View.GONE);

        footerLayout.setVisibility(View.GONE);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        tagName = getIntent().getStringExtra("tagName");
        // A code passed by the caller lets load-more continue the caller's paging instead of
        // starting over.
        serverCode = getIntent().getStringExtra("server_code");
        // A missing extra gives -1, which always takes the network path below.
        position = getIntent().getIntExtra("position", -1);
        ArrayList<FeedItem> cacheFeeds = GlobalState.feedCache;
        if (!StringUtils.isEmpty(tagName)) {
            titleText.setText(tagName);
        }
        // The list field shares the GlobalState.feedCache object, so changes here are seen through
        // that cache until it is replaced.
        if (cacheFeeds != null && cacheFeeds.size() > 0 && position >= 0) {
            feeds = cacheFeeds;
            adapter = new FeedListAdapter2(activity, feeds, listView, ScreenUtils.getScreenWidth(activity));
            listView.setAdapter(adapter);
            // Only positions below size are selected. With 10 cached feeds, positions 0 to 9
            // scroll.
            if (position >= 0 && position < cacheFeeds.size()) {
                listView.setSelection(position);
            }
            if (!StringUtils.isEmpty(tagName)) {
                new QueryTask(tagName, 1, tagHandler).start();
            }
            // Called again after the adapter is set so footer visibility matches the cached list
            // size.
            initFooterView();
        } else {
            // Pull-to-refresh stays off until the first uiHandler message, so a pull cannot start
            // during the first load.
            loadingImage.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.ic_progress_round);
            loadingImage.startAnimation(operatingAnim);
            pullToRefreshListView.setPullToRefreshEnabled(false);
            loadTopicFeeds();
        }
    }

    /**
     * The back button and the hardware back key do the same cleanup: clear cached images, reset
     * the shared feed cache and close with a slide animation.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    cacheFeedImages();
                    // A fresh empty list is stored rather than null, so readers of
                    // GlobalState.feedCache can still check its size.
                    GlobalState.feedCache = new ArrayList<FeedItem>();
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cacheFeedImages();
                GlobalState.feedCache = new ArrayList<FeedItem>();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                // Returns false after finish, so the key is reported as not handled.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Sets the shared running flag to false; nothing in this class sets it back to true.
        GlobalState.isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is consumed here and reset to false, so the patch below runs once per sync.
        if (AppConfig.syncing) {
            AppConfig.syncing = false;

            boolean needUpdate = false;
            AppLog.info("MomentsFragment", "onResume 2.1");

            int length = feeds.size();

            for (int i = 0; i < length; i++) {

                // Only the first feed whose id equals the counter's last feed id gets the counter
                // values; the loop then stops.
                long lastAddedId = FeedCounter.getInstance().getLastFeedId();
                if (feeds.get(i).getFeedId() == lastAddedId) {
                    feeds.get(i).setStatus(FeedCounter.getInstance().getPraiseCount());
                    feeds.get(i).setLikeCount(FeedCounter.getInstance().getCommentCount());
                    feeds.get(i).setCommentCount(FeedCounter.getInstance().getShareCount());
                    feeds.get(i).setComment(FeedCounter.getInstance().getLatestComment());
                    needUpdate = true;
                    AppLog.info("MomentsFragment", "onResume 2.1 update 1");
                    break;
                }

            }

            if (needUpdate) {
                // The row is redrawn through momentHandler instead of rebuilding the adapter.
                momentHandler.sendEmptyMessage(0);
            }

        } else {
            AppLog.info("MomentsFragment", "onResume 2.2");
        }

        // The adapter exists only after cached or fetched feeds were shown, so this check covers a
        // resume before the first load finishes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
}
