/*
 * Shows the feeds for one tag as a pull-to-refresh photo grid, with a header grid of recommended
 * feeds above it and a load-more footer below it. onCreate resolves the current user and contact
 * store, builds the views and listeners, and then calls loadInitData. The OkHttp callbacks of
 * loadInitData and loadMoreData parse the response on a background thread and post a message to
 * handler, which updates adapters and footer state on the main thread. Paging sends serverCode,
 * the cursor that each response returns, and isRefreshing, isLoadingMore and noMoreData gate which
 * requests may start.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.GlobalState;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.adapters.FeedPhotoAdapter;
import com.stay.pull.lib.GridViewWithHeaderAndFooter;
import com.stay.pull.lib.PullToRefreshGridViewWithHeaderAndFooter;
import com.stay.pull.lib.RefreshCallback;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsGVActivity extends MangerActivity {

    /**
     * Back button and title label, found in initViews.
     */
    private TextView backView, titleView;

    /**
     * Activity alias so the anonymous listeners and callbacks can pass the activity as a Context.
     */
    Activity context = this;
    /**
     * Supplies the current user's uid, contact lookups by uid and the registration time shown in
     * the footer.
     */
    protected AddressBookDoc addressBookDoc = null;
    /**
     * Backing list of the main grid: replaced by a non-empty first page on init and appended to by
     * each later page, and shared with GlobalState.feedCache when an item is tapped.
     */
    ArrayList<FeedItem> feedList = new ArrayList<FeedItem>();
    FeedPhotoAdapter feedAdapter;

    /**
     * Header grid data, replaced only when a refresh returns a non-empty recommended list, so an
     * empty result keeps the previous header feeds.
     */
    ArrayList<FeedItem> recommendFeeds = new ArrayList<FeedItem>();

    /**
     * Inflated on the first setupFooter call and reused afterwards, so the same footer can be
     * removed and added again.
     */
    LinearLayout footerView = null;
    ImageView loadingImage;
    PullToRefreshGridViewWithHeaderAndFooter pullToRefreshGrid;
    GridViewWithHeaderAndFooter gridView;
    private ContactDao contactDao;
    LinearLayout loadMoreLayout;
    Button loadMoreButton;
    protected TextView joinDateView;
    View headerView;
    GridView headerGridView;
    FeedPhotoAdapter headerAdapter;
    /**
     * Uid of the signed-in contact, passed to ContactDao and to every parseFeedList call.
     */
    int userId;
    String tagName;
    boolean noMoreData = false;
    /**
     * pageSize is the threshold for scroll paging and the footer spinner, while requestLimit is
     * how many feeds each request asks for; a full first page of 36 clears the threshold of 30.
     */
    private final int pageSize = 30;
    private final int requestLimit = 36;
    boolean isRefreshing = false;
    /**
     * Codes in the 100s answer loadInitData and codes in the 200s answer loadMoreData; handler
     * switches on them.
     */
    private final int MSG_INIT_OK = 100;
    private final int MSG_INIT_EMPTY = 101;
    private final int MSG_INIT_FAIL = 102;
    private final int MSG_NET_ERROR = 104;

    private final int MSG_MORE_OK = 200;
    private final int MSG_MORE_EMPTY = 201;
    private final int MSG_MORE_FAIL = 202;
    private final int MSG_MORE_NET_ERROR = 204;

    /**
     * Paging cursor, overwritten from the "Code" field of every parsed response, sent by
     * loadMoreData and passed to TopicsLVActivity.
     */
    String serverCode = "";
    boolean isLoadingMore = false;

    // Shows the retry button when the check reports a problem, otherwise fetches the next page
    final void toggleRetryView(Button retryButton, LinearLayout progressBar) {
        // A true result from checkNetworkOrToast leaves the retry button for the user, and a false
        // one shows the spinner and requests the next page at once.
        if (AppUtils.checkNetworkOrToast(context)) {
            retryButton.setBackgroundResource(R.drawable.ratingbutton);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // loadMoreData returns early if a page is already loading, so repeated idle scroll
            // events start at most one request.
            loadMoreData();
        }
    }

    /**
     * 绑定Contacts
     */
    private void bindContacts(List<FeedItem> feedItems) {
        // Each item's getReplyCount value is used as the uid to look up its contact, first in the
        // in-memory address book and then in the local contact database.
        if (!AppUtils.isCollectionEmpty(feedItems)) {
            // The counter restarts on every call, so it counts thumbnails in the latest batch
            // only; for three items with thumbnails, one of which has a parent with a thumbnail,
            // it ends at 4.
            AppConfig.ENTRY_TYPE_NONE = 0;
            for (FeedItem feedItem : feedItems) {
                if (feedItem.getReplyCount() > 0) {
                    Contact authEntity = addressBookDoc
                            .getContactByUid((long) feedItem.getReplyCount());
                    if (authEntity != null) {
                        feedItem.setContact(authEntity);
                    } else {
                        DBContact dbContact = contactDao
                                .findByUid(feedItem.getReplyCount());
                        // If neither source knows the uid, the item keeps whatever contact it
                        // already had.
                        if (dbContact != null && dbContact.getContact() != null) {
                            feedItem.setContact(dbContact.getContact());
                        }
                    }

                } else {
                    feedItem.setContact((Contact) null);
                }

                if (feedItem.getThumbnail() != null) {
                    AppConfig.ENTRY_TYPE_NONE += 1;
                }

                // A parent's contact comes only from the address book, with no database fallback,
                // and a null lookup is stored as is.
                if (feedItem.getParent() != null) {
                    FeedItem parent = feedItem.getParent();
                    if (parent.getReplyCount() > 0) {
                        parent.setContact(addressBookDoc
                                .getContactByUid((long) parent
                                        .getReplyCount()));
                    } else {
                        parent.setContact((Contact) null);
                    }
                    if (parent.getThumbnail() != null) {
                        AppConfig.ENTRY_TYPE_NONE += 1;
                    }
                }
            }
        } // end not null check

    }

    /**
     * true shows the spinner for a page in progress; false shows the load-more button again after
     * an empty page or a network error. The join date is hidden in both cases.
     */
    private void showFooterState(boolean showload) {// 提示需要加载更多内容
        loadMoreButton.setText(context.getString(R.string.loadmore));
        loadMoreButton.setBackgroundResource(R.drawable.ratingbutton);
        joinDateView.setVisibility(View.GONE);
        if (showload) {
            loadMoreButton.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreButton.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(clickListener);
        // Tapping a main grid item opens TopicsLVActivity at that position. GlobalState.isRunning
        // blocks a second launch until the back button or back key clears it here.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                if (!GlobalState.isRunning) {
                    GlobalState.isRunning = true;
                    Intent intent = new Intent(context, TopicsLVActivity.class);
                    intent.putExtra("tagName", tagName);
                    intent.putExtra("position", position);
                    intent.putExtra("server_code", serverCode);
                    // The list goes through a static field instead of an extra, so the receiver
                    // sees this same list object.
                    GlobalState.feedCache = feedList;
                    context.startActivity(intent);
                }
            }
        });

        // Tapping a header item opens TagsLVActivity with the recommended list as an extra,
        // guarded by GlobalState.isInitialized in the same way as the main grid.
        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                if (!GlobalState.isInitialized) {
                    GlobalState.isInitialized = true;
                    Intent intent = new Intent(context, TagsLVActivity.class);
                    intent.putExtra("tagName", tagName);
                    intent.putExtra("position", position);
                    intent.putExtra("feedList", recommendFeeds);
                    context.startActivity(intent);
                }
            }
        });

        // A pull reruns loadInitData, and each init handler case calls onRefreshComplete to end
        // the indicator.
        pullToRefreshGrid
                .setOnRefreshListener(new RefreshCallback() {

                    @Override
                    public void onRefresh() {
                        loadInitData();
                    }
                });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is checked, so a fling that reaches the end starts paging
                // once the scroll settles.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // For example, with 36 entries the last visible position must reach 35 to
                    // page.
                    int last = gridView.getLastVisiblePosition();
                    int count = gridView.getCount();

                    // Paging starts only when scrolling stops with the last position visible and
                    // at least pageSize (30) entries in the grid. After MSG_MORE_FAIL has set
                    // noMoreData, it does not start until a successful refresh.
                    if (count >= pageSize && last >= count - 1) {
                        if (!noMoreData) {
                            toggleRetryView(loadMoreButton, loadMoreLayout);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Loads page one: a recommended header list and the first recent feeds, both parsed from one
     * response.
     */
    final void loadInitData() {
        // A refresh already in flight wins; this pull only ends its indicator.
        if (isRefreshing) {
            pullToRefreshGrid.onRefreshComplete();
            return;
        }
        // An empty code requests the first page, requestLimit asks for 36 feeds.
        String jsonStr = JsonRequestUtils.buildTagFeedsRequest(tagName, "",
                requestLimit);
        // Cleared in both callbacks, so the next pull can start once any answer arrives.
        isRefreshing = true;
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain()
                .toString(), jsonStr, new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                isRefreshing = false;
                handler.sendEmptyMessage(MSG_NET_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                AppLog.verbose("Response",
                        "getInitDatas onResponse" + response.body().toString());
                isRefreshing = false;

                // A non-success status closes the body to release the connection and is reported
                // as a network error.
                if (!response.isSuccessful()) {
                    response.body().close();
                    handler.sendEmptyMessage(MSG_NET_ERROR);
                } else {
                    // string() reads the whole body and closes it.
                    String ret = response.body().string();

                    try {
                        JSONObject json = new JSONObject(ret);
                        AppLog.verbose("Response", "getTopicTagInitDatas onResponse" + json.toString());

                        //1.get topics info from json
                        JSONObject command = json.getJSONObject("Command");
                        // A missing key throws JSONException and ends in MSG_INIT_FAIL, even if
                        // the recent feeds are present.
                        JSONObject topicRecommend = command.getJSONObject("GET_TAG_RECOMMEND_FEEDS");
                        AppLog.verbose("Response", "getTopicTagInitDatas getheadFeeds = " + topicRecommend.toString());
                        // With any Result other than 1, recommendFeeds keeps its earlier value.
                        if (1 == topicRecommend.getInt("Result")) {
                            List<FeedItem> contacts = JsonRequestUtils.parseFeedList(topicRecommend, context, userId);
                            bindContacts(contacts);
                            if (!AppUtils.isCollectionEmpty(contacts)) {
                                // The cast requires parseFeedList to return an ArrayList.
                                recommendFeeds = (ArrayList<FeedItem>) contacts;
                            }
                        }
                        /*
                         * 2.get bodyFeeds info from json
						 */
                        command = json.getJSONObject("Command");
                        JSONObject topicRecent = command
                                .getJSONObject("GET_TAG_FEEDS_RECENT");
                        AppLog.verbose("Response",
                                "getTopicTagInitDatas getbodyFeeds = " + topicRecent.toString());

                        int result = topicRecent.getInt("Result");
                        // The cursor is taken before Result is checked, so a failed result still
                        // replaces serverCode.
                        serverCode = topicRecent.getString("Code");

                        if (1 == result) {
                            List<FeedItem> contacts = JsonRequestUtils.parseFeedList(
                                    topicRecent, context, userId);
                            bindContacts(contacts);
                            if (!AppUtils.isCollectionEmpty(contacts)) {
                                // Only a non-empty page replaces the grid data; an empty page or a
                                // non-1 Result reports MSG_INIT_FAIL and leaves the current grid
                                // in place.
                                feedList = (ArrayList<FeedItem>) contacts;

                                handler.sendEmptyMessage(MSG_INIT_OK);
                            } else {
                                handler.sendEmptyMessage(MSG_INIT_FAIL);
                            }

                        } else {
                            handler.sendEmptyMessage(MSG_INIT_FAIL);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_INIT_FAIL);
                    }

                }
            }

        });
    }

    /**
     * Handler() binds to the looper of the thread that creates it. As a field it is built on the
     * main thread, so the OkHttp callbacks post here and never touch views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first stops the loading animation and re-enables pulling, which
            // onCreate disabled until the first answer.
            loadingImage.setVisibility(View.GONE);
            loadingImage.clearAnimation();
            pullToRefreshGrid.setPullToRefreshEnabled(true);
            switch (msg.what) {
                case MSG_INIT_OK:
                    pullToRefreshGrid.onRefreshComplete();

                    // With recommendations, the header grid is sized to the screen width; without
                    // them the header is removed.
                    if (!AppUtils.isCollectionEmpty(recommendFeeds)) {
                        headerAdapter = new FeedPhotoAdapter(recommendFeeds,
                                context);
                        headerGridView.setAdapter(headerAdapter);
                        headerGridView.getLayoutParams().height = ScreenUtils
                                .getScreenWidth(context);
                    } else {
                        gridView.removeHeaderView(headerView);
                    }

                    // A new adapter is built on each successful init over the replaced feedList.
                    feedAdapter = new FeedPhotoAdapter(feedList, context);
                    gridView.setAdapter(feedAdapter);
                    // A successful refresh re-enables scroll paging after an earlier
                    // MSG_MORE_FAIL.
                    noMoreData = false;

                    // Re-adds the footer if MSG_MORE_FAIL removed it and sets footer visibility
                    // from the new list size.
                    setupFooter();
                    break;

                case MSG_MORE_OK:
                    // msg.obj is the parsed page posted by loadMoreData.
                    feedList.addAll((List<FeedItem>) msg.obj);
                    feedAdapter.notifyDataSetChanged();
                    // From 350 items on, the footer is hidden; for example, ten full pages of 36
                    // give 360. Below that the spinner stays for the next page.
                    if (350 <= feedList.size()) {
                        hideFooterViews();
                    } else {
                        showFooterState(true);
                    }
                    break;

                // Only ends the refresh indicator; the grid stays as it was.
                case MSG_INIT_EMPTY:
                    pullToRefreshGrid.onRefreshComplete();
                    break;
                case MSG_MORE_EMPTY:
                    showFooterState(false);
                    break;

                // Existing adapters are kept, so a failed refresh leaves the old grid visible.
                case MSG_INIT_FAIL:
                    pullToRefreshGrid.onRefreshComplete();
                    ToastUtil.showToast(context, "fail");
                    break;
                case MSG_MORE_FAIL:
                    noMoreData = true;
                    ToastUtil.showToast(
                            context,
                            getString(R.string.nomoredata));
                    loadMoreButton.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.GONE);
                    joinDateView.setVisibility(View.GONE);
                    feedAdapter.notifyDataSetChanged();
                    // The footer leaves the grid until the next MSG_INIT_OK calls setupFooter,
                    // which adds it again.
                    gridView.removeFooterView(footerView);
                    break;
                case MSG_NET_ERROR:
                    pullToRefreshGrid.onRefreshComplete();
                    ToastUtil.showToast(context,
                            getString(R.string.str_netError));
                    break;

                // The load-more button comes back so the user can try the page again.
                case MSG_MORE_NET_ERROR:
                    showFooterState(false);
                    ToastUtil.showToast(context,
                            getString(R.string.str_netError));
                    break;
            }
        }

        ;
    };

    /**
     * Fetches the page after serverCode and posts the result to handler.
     */
    private void loadMoreData() {
        // Keeps at most one page request in flight.
        if (isLoadingMore) {
            return;
        }
        // The cursor from the latest response selects the next page.
        String jsonStr = JsonRequestUtils.buildTagFeedsByCodeRequest(tagName,
                serverCode, requestLimit);

        isLoadingMore = true;
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain()
                .toString(), jsonStr, new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                isLoadingMore = false;
                handler.sendEmptyMessage(MSG_MORE_NET_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The flag is cleared before parsing, on the OkHttp callback thread.
                isLoadingMore = false;
                AppLog.verbose(
                        "Response",
                        "getMoreData onResponse"
                                + response.body().toString());
                // A non-success status closes the body and is reported as a network error.
                if (!response.isSuccessful()) {
                    response.body().close();
                    handler.sendEmptyMessage(MSG_MORE_NET_ERROR);
                } else {
                    String ret = response.body().string();

                    try {
                        JSONObject json = new JSONObject(ret);
                        AppLog.verbose("Response",
                                "getMoreData onResponse" + json.toString());
                        JSONObject objMore = json
                                .getJSONObject("Command");

                        JSONObject rlt = objMore.getJSONObject("GET_TAG_FEEDS_RECENT");

                        int result = rlt.getInt("Result");
                        // As in loadInitData, the cursor is replaced before Result is checked.
                        serverCode = rlt.getString("Code");

                        if (1 == result) {
                            List<FeedItem> contacts = JsonRequestUtils
                                    .parseFeedList(rlt, context, userId);

                            bindContacts(contacts);

                            if (!AppUtils.isCollectionEmpty(contacts)) {
                                if (!AppUtils.isCollectionEmpty(contacts)) {
                                    // This appends to the same list instance the feed adapter was
                                    // built with in case MSG_INIT_OK, so notifyDataSetChanged in case MSG_MORE_OK
                                    // shows the new rows. The append itself runs in case MSG_MORE_OK on
                                    // the main thread.
                                    handler.obtainMessage(MSG_MORE_OK, contacts).sendToTarget();
                                    return;
                                }
                            }
                        }

                        // Both a non-1 Result and an empty page end here. MSG_MORE_FAIL sets
                        // noMoreData, which stops scroll-triggered paging until the next
                        // successful refresh.
                        handler.sendEmptyMessage(MSG_MORE_FAIL);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_MORE_FAIL);
                    }
                }
            }

        });

    }

    /**
     * Runs from initViews and again on every successful init; each run looks up the footer views
     * again and sets their visibility.
     */
    final void setupFooter() {
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.loadmorelayout, null);
        }
        // The footer count check stops a second copy from being added on later calls.
        if (gridView.getFooterViewCount() == 0) {
            gridView.addFooterView(footerView);
        }

        loadMoreButton = (Button) footerView
                .findViewById(R.id.loadMoreButton);
        loadMoreButton.setText(context.getString(R.string.loadmore));

        loadMoreLayout = (LinearLayout) footerView
                .findViewById(R.id.loadMoreLayout);
        joinDateView = (TextView) footerView
                .findViewById(R.id.dateJoined);

        // The registration time is taken as seconds and multiplied by 1000L in long arithmetic to
        // give the milliseconds that Date expects; only the year is shown.
        long created_at = addressBookDoc.getContact().getRegisterTime() * 1000L;
        Date dat = new Date(created_at);
        String year = new SimpleDateFormat("yyyy").format(dat);
        String joinDate = getResources()
                .getString(R.string.format_join_date, year);
        joinDateView.setText(joinDate);
        // With 30 or more items the spinner shows, marking that another page may follow; with
        // fewer, the whole footer is hidden.
        if (pageSize <= feedList.size()) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);
            joinDateView.setVisibility(View.GONE);
        } else if (pageSize > feedList.size()) {
            loadMoreButton.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            joinDateView.setVisibility(View.GONE);
        }

        // Every call installs a new touch listener built from this activity and the current
        // footer.
        loadMoreButton.setOnTouchListener(new TagsGVFooterTouchListener(this, footerView));

    }

    /**
     * Used once the list reaches its size limit in case MSG_MORE_OK.
     */
    final void hideFooterViews() {
        AppLog.info("setJoinDateVisual", "setJoinDateVisual");
        loadMoreButton.setVisibility(View.GONE);
        joinDateView.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
    }

    /**
     * The back button runs the same teardown as the back key in onKeyDown.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Clears cached images and both launch guards before finishing, so a new instance
                // can open the list screens again.
                case R.id.back_btn:
                    clearImageCache();
                    GlobalState.isRunning = false;
                    GlobalState.isInitialized = false;
                    finish();
                    context.overridePendingTransition(R.anim.no_anima,
                            R.anim.tran_out);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tags_gridview);
        // The address book is read before initViews because setupFooter, called from there, reads
        // the registration time.
        addressBookDoc = AppApplication
                .getInstance(context).getAddressBookDoc();
        userId = addressBookDoc.getContactUid();
        contactDao = ContactDao.getInstance(userId, context);
        initViews();
        bindListeners();

        // The spinner is looked up after initViews and animates until the first handler message
        // hides it.
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        loadingImage.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.invitation_animation);
        loadingImage.startAnimation(hyperspaceJumpAnimation);
        // Pulling stays disabled until the first load answers, so the first request cannot be
        // doubled by a pull.
        pullToRefreshGrid.setPullToRefreshEnabled(false);

        loadInitData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in full here and returns false; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearImageCache();
            GlobalState.isRunning = false;
            GlobalState.isInitialized = false;
            finish();
            context.overridePendingTransition(R.anim.no_anima, R.anim.tran_out);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * For each feed in both lists, removes from the ImageLoader memory cache the entry keyed by
     * the URL built from its first image; any further images of a feed stay cached.
     */
    final void clearImageCache() {
        ImageLoader imageloader = ImageLoader
                .getInstance();
        // Items that are null or have no images remove an empty URL instead.
        if (!AppUtils.isCollectionEmpty(recommendFeeds)) {
            String url = "";
            for (int i = 0; i < recommendFeeds.size(); i++) {
                if (recommendFeeds.get(i) != null
                        && !AppUtils.isCollectionEmpty(recommendFeeds.get(
                        i).getImageUrls())) {
                    url = AppConfig.buildImageUrl(recommendFeeds.get(i)
                            .getImageUrls().get(0));
                } else {
                    url = "";
                }
                imageloader.getMemoryCache().remove(url);
            }
        }
        if (!AppUtils.isCollectionEmpty(feedList)) {
            String url = "";
            for (int i = 0; i < feedList.size(); i++) {
                if (feedList.get(i) != null
                        && !AppUtils.isCollectionEmpty(feedList.get(i)
                        .getImageUrls())) {
                    url = AppConfig.buildImageUrl(feedList.get(i)
                            .getImageUrls().get(0));
                } else {
                    url = "";
                }
                imageloader.getMemoryCache().remove(url);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-enables both grids and clears GlobalState.isBusy each time the activity leaves the
        // foreground, for example when a tap opens another list screen.
        gridView.setEnabled(true);
        headerGridView.setEnabled(true);
        GlobalState.isBusy = false;
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.textCenter);
        pullToRefreshGrid = (PullToRefreshGridViewWithHeaderAndFooter) this
                .findViewById(R.id.ptr_gv_tags);
        // The grid that takes header, footer, adapters and listeners is the view inside the
        // pull-to-refresh wrapper.
        gridView = pullToRefreshGrid.getRefreshableView();
        headerView = this.getLayoutInflater().inflate(R.layout.headergridlayout,
                null);
        headerGridView = (GridView) headerView.findViewById(R.id.gview);
        // The header is attached once here. Case MSG_INIT_OK may later remove it but never re-adds it.
        gridView.addHeaderView(headerView);
        // The footer is attached and then fully hidden, so nothing shows below the grid until the
        // first page arrives.
        setupFooter();
        loadMoreButton.setVisibility(View.GONE);
        joinDateView.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);

        // The title is set only for a non-empty tag, and the same value is sent in every request
        // and launch extra.
        tagName = this.getIntent().getStringExtra("tagName");
        if (!StringUtils.isEmpty(tagName)) {
            titleView.setText(tagName);
        }

    }

    @Override
    protected void onResume() {
        // Only calls the superclass, and no reload happens on resume.
        super.onResume();
    }






}
