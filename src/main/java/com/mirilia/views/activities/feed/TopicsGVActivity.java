/*
 * Shows a grid of topic keywords for one topic, fetched page by page as GET_TOPIC_TAGS JSON
 * requests to the main domain. onCreate wires the views, then loadTopics fetches a first page of
 * 36 items. A pull-to-refresh reloads that first page, and stopping a scroll at the end of a full
 * grid goes through updateFooter to loadMoreTopics, which sends back the pageCode cursor from the
 * previous response. OkHttp callbacks run off the UI thread, so they only reset the loading flags
 * and post message codes to handler, which updates the list, the adapter and the footer on the UI
 * thread. The footer view, inflated once by setupHeader, holds a load-more button, a progress
 * layout and a member-since line.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.adapters.TopicsAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TopicsGVActivity extends MangerActivity {

    /**
     * The activity itself, kept so anonymous listeners and callbacks can reach an Activity for
     * toasts, strings, intents and inflation.
     */
    Activity context = this;

    private TextView backButton;
    private TextView titleView;

    PullToRefreshGridViewWithHeaderAndFooter pullToRefresh;
    GridViewWithHeaderAndFooter gridView;
    TopicsAdapter adapter;

    protected AddressBookDoc addressBookDoc = null;
    ArrayList<FeedKeyword> topics = new ArrayList<>();
    private LinearLayout headerView = null;
    Button loadMoreButton;
    LinearLayout footerLayout;
    protected TextView joinDateView;

    /**
     * Set by MSG_MORE_FAIL and cleared by MSG_LOAD_OK. While it is true, the scroll listener never
     * asks for another page.
     */
    boolean noMoreData = false;
    /**
     * Number of items asked for in each request, and the threshold for a full grid. With fewer
     * than 36 loaded items, no footer is shown and scrolling never pages.
     */
    private final int pageSize = 36;
    private final int fullPageCount = pageSize;
    /**
     * Cursor taken from the "code" field of the last response. It is empty for the first page and
     * is sent with each load-more request.
     */
    String pageCode = "";
    /**
     * These two flags allow one request of each kind at a time. Both callbacks of each request
     * clear its flag before posting a message.
     */
    boolean initLoading = false;
    boolean loadingMore = false;

    /**
     * Codes in the 100 range answer the first-page load; codes in the 200 range answer paging.
     */
    private final int MSG_LOAD_OK = 100;
    private final int MSG_REFRESH_DONE = 101;
    private final int MSG_LOAD_FAIL = 102;
    private final int MSG_NETWORK_ERROR = 104;

    private final int MSG_MORE_OK = 200;
    private final int MSG_SHOW_FOOTER = 201;
    private final int MSG_MORE_FAIL = 202;
    private final int MSG_MORE_NETWORK_ERROR = 204;

    private String topicName;
    private int topicId;

    /**
     * Built during construction on the main thread, so handleMessage runs there. The network
     * callbacks touch the views only through this handler.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case MSG_NETWORK_ERROR:
                    pullToRefresh.onRefreshComplete();
                    ToastUtil.showToast(context, getString(R.string.server_connect_error));
                    break;

                // topics has just been replaced by a new list, so a fresh adapter is built on it
                // instead of notifying the old one. setupHeader then recomputes the footer state
                // for the new size.
                case MSG_LOAD_OK:
                    pullToRefresh.onRefreshComplete();
                    adapter = new TopicsAdapter(topics, context);
                    gridView.setAdapter(adapter);
                    noMoreData = false;
                    setupHeader();
                    break;

                case MSG_REFRESH_DONE:
                    pullToRefresh.onRefreshComplete();
                    break;

                case MSG_LOAD_FAIL:
                    pullToRefresh.onRefreshComplete();
                    ToastUtil.showToast(context,"fail");
                    break;

                case MSG_SHOW_FOOTER:
                    setFooterLoading(false);
                    break;

                case MSG_MORE_OK:
                    // The new page is appended to the same list the adapter holds, so a change
                    // notice is enough here.
                    topics.addAll((ArrayList<FeedKeyword>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Once 350 or more topics are loaded, the footer is hidden instead of showing
                    // progress. For example, nine full pages give 324 items and the progress
                    // layout stays; a tenth page gives 360 and everything in the footer is hidden.
                    if(350 <= topics.size())
                        hideFooter();
                    else
                        setFooterLoading(true);
                    break;

                case MSG_MORE_FAIL:
                    // An empty page, a missing GET_TOPIC_TAGS entry and a JSON error all end here,
                    // and the flag stops the scroll listener from asking again until a reload.
                    noMoreData = true;
                    ToastUtil.showToast(context,getString(R.string.message_no_more_data));
                    loadMoreButton.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                    joinDateView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;

                case MSG_MORE_NETWORK_ERROR:
                    setFooterLoading(false);
                    ToastUtil.showToast(context,getString(R.string.server_connect_error));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * setupHeader has to run before the three setVisibility calls, because it is what assigns
     * loadMoreButton, joinDateView and footerLayout. It also reads addressBookDoc, so that must
     * already be set.
     */
    private void initViews(){
        backButton = (TextView)findViewById(R.id.buttonBack);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        pullToRefresh = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.list_view);
        gridView = pullToRefresh.getRefreshableView();

        setupHeader();

        loadMoreButton.setVisibility(View.GONE);
        joinDateView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);

        // topicId falls back to -1 when the intent has no "topicID" extra. The title keeps the
        // layout's own text when topicName is null or empty.
        topicName = getIntent().getStringExtra("topicName");
        topicId = getIntent().getIntExtra("topicID", -1);

        if (!StringUtils.isEmpty(topicName)){
            titleView.setText(topicName);
        }
    }

    /**
     * Called only from the scroll listener. Depending on AppUtils.checkNetworkOrToast, one branch
     * shows the load-more button and hides the progress layout; the other shows the progress
     * layout and starts loadMoreTopics directly.
     */
    final void updateFooter(Button loadMoreButton, LinearLayout footerLayout) {

        if (AppUtils.checkNetworkOrToast(context)) {
            loadMoreButton.setBackgroundResource(R.drawable.buttons);
            loadMoreButton.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.INVISIBLE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);
            loadMoreTopics();
        }
    }

    /**
     * First restores the button's text and background and hides the join-date line. Then true
     * shows only the progress layout, and false shows only the button.
     */
    final void setFooterLoading(boolean loading){
        this.loadMoreButton.setText(this.context.getString(R.string.load_more));
        this.loadMoreButton.setBackgroundResource(R.drawable.buttons);
        this.joinDateView.setVisibility(View.GONE);

        if (loading) {
            this.loadMoreButton.setVisibility(View.GONE);
            this.footerLayout.setVisibility(View.VISIBLE);
            return;
        }

        this.loadMoreButton.setVisibility(View.VISIBLE);
        this.footerLayout.setVisibility(View.GONE);
    }

    private void bindListeners(){
        backButton.setOnClickListener(clickListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id){
                // The tapped position indexes topics directly, and the keyword is passed to
                // TopicsLVActivity as "tagName".
                Intent intent = new Intent(context, TopicsLVActivity.class);
                intent.putExtra("tagName", topics.get(position).getKeyword());
                context.startActivity(intent);
            }
        });

        this.pullToRefresh.setOnRefreshListener(new RefreshCallback() {
            public void onRefresh()
            {
                // Reloads the first page. If a first-page load is already running, loadTopics only
                // ends the refresh animation.
                loadTopics();
            }
        });

        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                    }

                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // once scrolling stops on the last item of a full page, offer or load the next page
                        if (scrollState == SCROLL_STATE_IDLE) {
                            int lastVisiblePositionP1 = gridView.getLastVisiblePosition();
                            int items = gridView.getCount();
                            // The pre-decrement runs after pageSize has been compared with the
                            // full count, so items becomes the last index only for the position
                            // test. With 36 items, the footer logic runs once position 35 is
                            // visible and noMoreData is false.
                            if (pageSize <= items && lastVisiblePositionP1 >= --items && !TopicsGVActivity.this.noMoreData)
                                updateFooter(loadMoreButton, footerLayout);
                        }
                    }
        });
    }

    /**
     * Loads the first page and, on success, replaces the whole list. Paging state changes only
     * through the handler and pageCode.
     */
    final void loadTopics() {

        if (this.initLoading){
            pullToRefresh.onRefreshComplete();
            return;
        }

        // An empty cursor asks for the first page, so a refresh always starts from the beginning.
        String topicsStr = JsonRequestUtils.buildTopicTagsRequest(this.topicId, "", pageSize);
        AppLog.verbose("Response", "getTopicInitDatas jstr" + topicsStr);

        // The flag is set before sending, so a second pull during the request returns early
        // instead of sending a duplicate.
        this.initLoading = true;

        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), topicsStr, new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                initLoading = false;
                handler.sendEmptyMessage(MSG_NETWORK_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException{
                AppLog.verbose("Response", "getTopicInitDatas onResponse" + response.body().toString());

                // The flag is cleared before parsing, so a failed parse still allows the next
                // refresh.
                initLoading = false;

                // A non-2xx status closes the body and is reported exactly like a connection
                // failure.
                if (!response.isSuccessful()) {
                    response.body().close();
                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    return;
                }

                try {
                    String resultStr = response.body().string();
                    JSONObject initJson;
                    initJson = new JSONObject(resultStr);
                    AppLog.verbose("Response", "getTopicInitDatas onResponse" + initJson.toString());

                    JSONObject jsonCommand = initJson.getJSONObject("Command");

                    if (JsonRequestUtils.hasValue(jsonCommand, "GET_TOPIC_TAGS")) {
                        JSONObject jsonTopics = jsonCommand.getJSONObject("GET_TOPIC_TAGS");
                        // The cursor is stored before the data is checked, so it changes even when
                        // this page then counts as a failure.
                        pageCode = jsonTopics.getString("code");
                        ArrayList<FeedKeyword> fk = JsonRequestUtils.parseFeedTags(jsonTopics.getJSONArray("data"));
                        if (fk != null && fk.size() > 0) {
                            // Replacing the list drops every item added by earlier paging;
                            // MSG_LOAD_OK then builds a new adapter on it.
                            topics = fk;
                            handler.sendEmptyMessage(MSG_LOAD_OK);
                            return;
                        }
                    }
                    // A missing GET_TOPIC_TAGS entry, a null list and an empty list all lead to
                    // the plain "fail" toast.
                    handler.sendEmptyMessage(MSG_LOAD_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_LOAD_FAIL);
                }
            }
        });

    }

    /**
     * Fetches the page after pageCode. Results are handed to the UI thread as the message object
     * and appended there, never on this callback's thread.
     */
    private void loadMoreTopics() {
        if (this.loadingMore) {
            return;
        }

        String jsonStr = JsonRequestUtils.buildTopicTagsRequest(this.topicId, this.pageCode, this.pageSize);
        this.loadingMore = true;

        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jsonStr,new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                loadingMore = false;
                handler.sendEmptyMessage(MSG_MORE_NETWORK_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Cleared at once, before the status check, so any outcome lets the next scroll
                // try again.
                loadingMore = false;
                AppLog.verbose("Response", "getMoreData onResponse" + response.body().toString());

                if (!response.isSuccessful()) {
                    response.body().close();
                    handler.sendEmptyMessage(MSG_MORE_NETWORK_ERROR);
                    return;
                }

                try {
                    String resultStr = response.body().string();
                    JSONObject initJson = new JSONObject(resultStr);
                    JSONObject jsonCommand = initJson.getJSONObject("Command");

                    if (JsonRequestUtils.hasValue(jsonCommand, "GET_TOPIC_TAGS")) {
                        JSONObject jsonTopics = jsonCommand.getJSONObject("GET_TOPIC_TAGS");
                        pageCode = jsonTopics.getString("code");
                        ArrayList<FeedKeyword> fk = JsonRequestUtils.parseFeedTags(jsonTopics.getJSONArray("data"));
                        if (topics != null && fk != null && fk.size() > 0){
                            // The parsed page travels as the message object, and MSG_MORE_OK
                            // appends it to topics on the UI thread.
                            handler.obtainMessage(MSG_MORE_OK, fk).sendToTarget();
                            return;
                        }
                    }
                    handler.sendEmptyMessage(MSG_MORE_FAIL);

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_MORE_FAIL);
                }
            }
        });
    }

    /**
     * Prepares the shared footer: it refreshes the child view fields, fills the member-since year
     * and sets visibility from the current number of topics.
     */
    final void setupHeader(){

        // The footer layout is inflated once and reused across reloads. It is added only when the
        // grid has no footer, so repeated calls never stack copies.
        if (headerView == null) {
            this.headerView = ((LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.item_list_footer, null));
        }

        if (this.gridView.getFooterViewCount() == 0)
            this.gridView.addFooterView(this.headerView);

        // The child lookups are repeated on each call, so the fields always point into the current
        // footer view.
        this.loadMoreButton = ((Button) this.headerView.findViewById(R.id.loadmore_button));
        this.loadMoreButton.setText(this.context.getString(R.string.load_more));
        this.footerLayout = (LinearLayout) this.headerView.findViewById(R.id.footer_layout);
        this.joinDateView = (TextView) this.headerView.findViewById(R.id.join_date_text);

        // The register time is multiplied by 1000 to turn seconds into the milliseconds Date
        // expects. Only the year, formatted in the default time zone, goes into TEXT_MEMBER_SINCE.
        long createTime = addressBookDoc.getContact().getRegisterTime();
        createTime = createTime * 1000;

        Date date = new Date(createTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String year = sdf.format(date);
        String formatStr = getResources().getString(R.string.TEXT_MEMBER_SINCE, year);

        joinDateView.setText(formatStr);

        // A full first page shows only the progress layout. A shorter one hides the button and the
        // progress layout, and the join-date line keeps whatever visibility it already had.
        if (this.pageSize <= topics.size()) {
            footerLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);
            joinDateView.setVisibility(View.GONE);
        } else if (this.pageSize > topics.size()) {
            loadMoreButton.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }

        // Each call attaches a new touch listener built with this activity and the footer view,
        // replacing the earlier one.
        this.loadMoreButton.setOnTouchListener(new TopicsGVFooterTouchListener(this, headerView));
    }

    /**
     * Hides all three footer parts at once; MSG_MORE_OK uses this when the size limit is reached.
     */
    final void hideFooter() {
        AppLog.info("setJoinDateVisual", "setJoinDateVisual");
        this.loadMoreButton.setVisibility(View.GONE);
        this.joinDateView.setVisibility(View.GONE);
        this.footerLayout.setVisibility(View.GONE);
    }

    /**
     * Removes each topic's image URL from ImageLoader's memory cache rather than loading anything.
     * Entries that are null or have no category get no URL built.
     */
    final void preloadImages() {

        ImageLoader imageLoader = ImageLoader.getInstance();

        if (!AppUtils.isCollectionEmpty(topics)) {
            String url = "";
            for (int i = 0; i < topics.size(); i++) {
                if ((topics.get(i) == null) || (TextUtil.isEmpty(topics.get(i).getCategory()))){
                    url = "";
                }else {
                    url = AppConfig.buildImageUrl(topics.get(i).getCategory());
                }
                imageLoader.getMemoryCache().remove(url);
            }
        }
    }

    /**
     * The order matters: addressBookDoc is needed by setupHeader inside initViews, and listeners
     * need the views. setRefreshing shows the indicator before the first load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_add);
        this.addressBookDoc = AppApplication.getInstance(this.context).getAddressBookDoc();

        this.initViews();
        this.bindListeners();
        this.pullToRefresh.setRefreshing();
        this.loadTopics();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonBack:
                    // The on-screen back button and the back key both evict the cached images,
                    // finish the activity and play the fade transition.
                    preloadImages();
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled here without calling super, and false is returned after
        // finishing. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            preloadImages();
            finish();
            overridePendingTransition(R.anim.fade, R.anim.hold);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
