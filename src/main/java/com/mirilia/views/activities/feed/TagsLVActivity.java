/*
 * Shows a pull-to-refresh list of feed items for one tag, handed over through the launching Intent
 * together with a title and a start position. initViews builds the footer and adapter from that
 * Intent data, bindListeners wires back, item, refresh and scroll handling, and scrolling to the
 * end can start requestMoreFeeds. Network callbacks run off the UI thread, so they only post
 * message codes to handler, which makes all footer and adapter changes on the main thread.
 * setupFooter reads addressBookDoc, so onCreate loads that document before initViews runs.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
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
import com.mirilia.views.adapters.FeedListAdapter2;
import com.stay.pull.lib.PullToRefreshListView;
import com.stay.pull.lib.RefreshCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsLVActivity extends MangerActivity {
    Activity activity = this;
    protected AddressBookDoc addressBookDoc = null;

    private TextView backView;

    /**
     * Page size threshold: the footer and load-more trigger need at least this many items, and 10
     * times it (350) stops further loading.
     */
    private final int pageSize = 35;
    ArrayList<FeedItem> tagFeeds = new ArrayList<FeedItem>();
    private LinearLayout footerView = null;
    protected TextView joinDateText;
    private boolean loaded = false;
    /**
     * Once set by MSG_JSON_ERROR it is never cleared here, so scroll-triggered loading stays off
     * for the rest of this activity's life.
     */
    boolean loadBlocked = false;//JSON解析失败后停止加载更多
    /**
     * Set just before the HTTP call and cleared in both callbacks, so only one load-more request
     * runs at a time.
     */
    boolean isRequesting = false;

    /**
     * Message codes posted to handler from background callbacks; each maps to one UI update in
     * handleMessage.
     */
    private final int MSG_LIST_LOADED = 100;
    private final int MSG_REFRESH_DONE = 101;
    private final int MSG_FAIL = 102;
    private final int MSG_NET_ERROR = 104;
    private final int MSG_MORE_LOADED = 200;
    private final int MSG_FOOTER_HIDE = 201;
    /**
     * JSON数据读取错误
     */
    private final int MSG_JSON_ERROR = 202;
    /**
     * 网络请求失败
     */
    private final int MSG_REQUEST_ERROR = 204;

    private int addressBookCount;

    private TextView tagNameView;

   PullToRefreshListView refreshListView;
    ListView listView;
    Button loadMoreButton;
    LinearLayout loadMoreLayout;
    FeedListAdapter2 listAdapter;
    private String tagName;
    private int position;
    /**
     * Runs on the main thread, so it is the only place where network results change views or the
     * adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LIST_LOADED:
                    refreshListView.onRefreshComplete();
                    // Builds a fresh adapter over the current tagFeeds and re-runs setupFooter so
                    // the footer matches the new item count.
                    listAdapter = new FeedListAdapter2(activity, tagFeeds, listView, ScreenUtils.getScreenWidth(activity));
                    listView.setAdapter(listAdapter);
                    setupFooter();
                    break;
                case MSG_REFRESH_DONE:
                    refreshListView.onRefreshComplete();
                    break;
                case MSG_FAIL:
                    refreshListView.onRefreshComplete();
                    ToastUtil.showToast(activity, "fail");
                    break;
                case MSG_NET_ERROR:
                    refreshListView.onRefreshComplete();
                    ToastUtil.showToast(activity, getString(R.string.net_refresh_error));
                    break;
                case MSG_MORE_LOADED:
                    listAdapter.notifyDataSetChanged();
                    // For example, 350 items hide the whole footer, while 340 switch it back to
                    // the loading layout.
                    if (pageSize * 10 <= tagFeeds.size()) {//数据达到分页数量的10倍时隐藏底部
                        hideFooter();
                    } else {
                        setFooterVisible(true);
                    }
                    break;
                case MSG_FOOTER_HIDE:
                    setFooterVisible(false);
                    break;
                case MSG_JSON_ERROR:
                    loadBlocked = true;
                    ToastUtil.showToast(activity, getString(R.string.text_json_error));
                    break;
                case MSG_REQUEST_ERROR:
                    setFooterVisible(false);
                    ToastUtil.showToast(activity, getString(R.string.net_refresh_error));
                default:
                    break;
            }
        }
    };

    /**
     * Footer views must exist before their visibility is set, which is why setupFooter runs before
     * the three setVisibility calls.
     */
    private void initViews() {

        backView = (TextView) this.findViewById(R.id.tv_back);
        tagNameView = (TextView) this.findViewById(R.id.tv_top_title);
        refreshListView =(PullToRefreshListView)this.findViewById(R.id.refreshable_listview_for_tag_results);
        listView = refreshListView.getRefreshableView();
        setupFooter();
        loadMoreButton.setVisibility(View.GONE);
        joinDateText.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
        tagName = getIntent().getStringExtra("tagName");
        // Defaults to -1 when absent, which the range check below turns into no scroll.
        position = getIntent().getIntExtra("position",-1);
        ArrayList feedsFromTagSearch = (ArrayList) getIntent().getSerializableExtra("feedList");
        if(!StringUtils.isEmpty(tagName)){
            tagNameView.setText(tagName);
        }


        if (null != feedsFromTagSearch && feedsFromTagSearch.size() > 0) {
            // The list from the Intent replaces the empty default and becomes the adapter's
            // backing list; an empty or missing extra leaves the list empty with no adapter set.
            tagFeeds = feedsFromTagSearch;
            listAdapter = new FeedListAdapter2(activity, tagFeeds, listView, ScreenUtils.getScreenWidth(activity));
            listView.setAdapter(listAdapter);
            // Only a position inside 0..size-1 is applied, e.g. 5 with 10 items scrolls there,
            // while 10 or -1 are ignored.
            if(position >= 0  && position<=feedsFromTagSearch.size()-1){
                listView.setSelection(position);
            }

        }

    }

    /**
     * Depending on the result of checkNetworkOrToast, either shows the tappable load-more button
     * or shows the loading layout and starts requestMoreFeeds.
     */
    final void showFooterByNetwork(Button moreBtn, LinearLayout moreLayout) {
        if (AppUtils.checkNetworkOrToast(activity)) {
            moreBtn.setBackgroundResource(R.drawable.list_item_background_selector);
            moreBtn.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.INVISIBLE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.GONE);
            requestMoreFeeds();
        }
    }

    /**
     * 改变底部加载提示的显示状态
     *
     * @param loading
     */
    final void setFooterVisible(boolean loading) {
        // Resets text, background and join date on every call, so any earlier footer state is
        // overwritten.
        loadMoreButton.setText(activity.getString(R.string.pull_up_to_load_more));
        loadMoreButton.setBackgroundResource(R.drawable.list_item_background_selector);
        joinDateText.setVisibility(View.GONE);
        if (loading) {
            loadMoreButton.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreButton.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(clickListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards clicks on the footer row, whose position equals tagFeeds.size() and has
                // no feed behind it.
                if (position < 0 || position >= tagFeeds.size()) {
                    return;
                }
                ToastUtil.showToast(activity, "position" + position + "; tag:" + tagFeeds.get(position).getAvatarUrl());
            }
        });

            refreshListView.setOnRefreshListener(new RefreshCallback() {
                @Override
                public void onRefresh() {
                    // Pulling to refresh only ends the refresh animation; no data is reloaded.
                    refreshListView.onRefreshComplete();}
            });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    // Checked only when scrolling stops, so a fling triggers at most one check.
                    final int lastItem = listView.getLastVisiblePosition();
                    int count = listView.getCount();
                    // Pre-decrementing turns count into the last index; e.g. count 36 and last
                    // visible 35 triggers, as long as count is at least 35 and loading isn't
                    // blocked.
                    if (pageSize <= count &&  --count<= lastItem&&!loadBlocked) {//加数据
                        showFooterByNetwork(loadMoreButton, loadMoreLayout);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 向服务端发送请求,获取更多feed
     */
    private void requestMoreFeeds() {
        if (isRequesting) {
            return;
        }
        // A stored location fills the request with its url, title, extra and icon; without one the
        // request uses empty strings and -1.
        final FeedLink tempLocation = LocationDBService.getInstance(activity).getLocation();
        String jsonRequest;
        if (null != tempLocation) {
            AppLog.info("getFollowedFeedList", "null != tempLocation");
            if (StringUtils.isEmpty(tempLocation.getExtra())) {
            }
            jsonRequest = JsonRequestUtils.buildNearbyUsersRequest("", 20, tempLocation.getUrl(), tempLocation.getTitle(), tempLocation.getExtra(), -4, 0,0, tempLocation.getIconUrl());
        } else {
            jsonRequest = JsonRequestUtils.buildNearbyUsersRequest("", 20, "", "", "", -1, 0,0, "");
        }
        isRequesting = true;

        // Callbacks run on the HTTP client's thread, so they only flip isRequesting and post
        // messages instead of touching views.
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jsonRequest, new Callback() {
            @Override
            public void onFailure(Request arg0, IOException arg1) {
                isRequesting = false;
                handler.sendEmptyMessage(MSG_REQUEST_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                isRequesting = false;
                AppLog.verbose("Response", "getMoreData onResponse" + response.body().toString());
                try {
                    // 仅校验返回数据是否为合法JSON
                    new JSONObject(response.body().string());
                    handler.sendEmptyMessage(MSG_MORE_LOADED);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_JSON_ERROR);
                }
            }
        });
    }

    /**
     * 设置要显示的底部View
     *
     * @return void
     */
    final void setupFooter() {
        // The footer is inflated once and reused; the count check stops it from being added to the
        // list twice when setupFooter runs again.
        if (null == footerView) {
            footerView = (LinearLayout) (LayoutInflater.from(activity)
                    .inflate(R.layout.user_list_footer_view, null));
        }
        if (0 == listView.getFooterViewsCount()) {
            listView.addFooterView(footerView);
        }
        loadMoreButton = (Button) footerView.findViewById(R.id.btn_load_more);
        loadMoreButton.setText(activity.getString(R.string.pull_up_to_load_more));
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.ll_load_more);
        joinDateText = (TextView) footerView.findViewById(R.id.tv_user_join_dateTime);
        // 加入日期
        long time = addressBookDoc.getContact().getRegisterTime()*1000L;
        java.util.Date d = new java.util.Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String joinDateValue = dateFormat.format(d);
        String joinDateContent = getResources().getString(R.string.text_join_date_content, joinDateValue);
        joinDateText.setText(joinDateContent);
        // With 35 or more feeds the loading layout shows; with fewer everything stays hidden, and
        // the join-date text is hidden in both cases.
        if (pageSize<= tagFeeds.size()) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);
            joinDateText.setVisibility(View.GONE);
        } else if ((pageSize > tagFeeds.size())) {
            loadMoreButton.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            joinDateText.setVisibility(View.GONE);
        }
        // A new touch listener replaces the previous one on each call.
        loadMoreButton.setOnTouchListener(new TagsLVFooterTouchListener(this, footerView));
    }

    final void hideFooter() {
        AppLog.info("setJoinDateVisual", "setJoinDateVisual");
        loadMoreButton.setVisibility(View.GONE);
        joinDateText.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
    }

    /**
     * For each feed with images, evicts the first image's built URL from the image loader's memory
     * cache; feeds without images attempt removal of an empty key.
     */
    final void cacheFeedImages() {
        final ImageLoader imageLoaderInstance = ImageLoader.getInstance();
        String tempFeedImageUrl = "";
        if (!AppUtils.isCollectionEmpty(tagFeeds)) {
            for (int i = 0; i < tagFeeds.size(); i++) {
                if (null != tagFeeds.get(i) && !AppUtils.isCollectionEmpty(tagFeeds.get(i).getImageUrls())) {
                    tempFeedImageUrl = AppConfig.buildImageUrl(tagFeeds.get(i).getImageUrls().get(0));
                } else {
                    tempFeedImageUrl = "";
                }
                imageLoaderInstance.getMemoryCache().remove(tempFeedImageUrl);
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_back:
                    // Evicts images before finishing, then plays a slide-right exit animation.
                    cacheFeedImages();
                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_tag_list_view);
        // Must be loaded before initViews, because setupFooter reads the contact's register time
        // from it.
        addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
        addressBookCount = addressBookDoc.getContactUid();
        initViews();
        bindListeners();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the on-screen back button: evict images, finish, slide out, and
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cacheFeedImages();
            finish();
            overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving this screen clears the shared GlobalState.isInitialized flag.
        GlobalState.isInitialized = false;
    }


}
