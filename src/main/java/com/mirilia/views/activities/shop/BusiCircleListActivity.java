/*
 * Shows a scrollable list of businesses for one business circle or nearby place, filtered by a
 * category (area) and a sort order chosen from two drop-down lists. onCreate works out the
 * coordinates, title and search radius from the intent extras or the stored location, then
 * applyFilter starts the first request. requestBusiCircleList posts a JSON request on the HTTP
 * client's callback thread, parses the reply and passes an ApiResponse to the handler, which
 * merges pages into businessList and switches between the list, empty and toast states. The
 * selected and pending index pairs let the handler tell a filter change (replace and scroll to
 * top) from a next-page load (append).
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.RemoteApi;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters3.BusinessAdapter2;
import com.mirilia.views.adapters3.ChoiceAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusiCircleListActivity extends BaseImageLoadActivity {
    private TextView titleView;
    /**
     * Text inside emptyLayout; set to a different hint depending on whether the server returned no
     * rows or the request failed.
     */
    TextView emptyHintView;
    ListView areaListView;
    ListView sortListView;
    private TextView sortFilterText;
    /**
     * Index into sortValues and sortLabelIds of the sort whose results are on screen; only the
     * handler moves it, by copying pendingSortIndex.
     */
    int selectedSortIndex = 0;
    /**
     * Sort index the latest request was made with; differing from selectedSortIndex tells the
     * handler the reply belongs to a new filter.
     */
    int pendingSortIndex = 0;
    BusinessAdapter2 businessAdapter;
    ListView businessListView;
    final Activity activity = this;
    // the source for main data
    ApiResponse<ArrayList<Business>> resultList;
    private final String logTag = "BusiCircleListActivity";
    /**
     * Businesses shown so far across all loaded pages; cleared only when a reply arrives for a
     * changed area or sort.
     */
    CopyOnWriteArrayList<Business> businessList = new CopyOnWriteArrayList<>();
    private TextView backView;
    /**
     * Token sent as the keyword of the next-page request; empty for the first page of each filter.
     */
    String nextPageToken = "";
    /**
     * Circle passed in by the caller; supplies the title, radius and coordinates.
     */
    private MainBusiness.BusinessCircle businessCircle;
    LinearLayout loadingLayout;
    LoadingDialog2 loadingView;
    LinearLayout emptyLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout areaFilterLayout;
    private TextView areaFilterText;
    ImageView areaArrowView;
    private LinearLayout sortFilterLayout;
    ImageView sortArrowView;
    /**
     * Index into areaNames and areaPfTypes of the category on screen; the tapped row is passed to
     * YelpDetailActivity through areaPfTypes at this index.
     */
    int selectedAreaIndex = 0;
    /**
     * Category index the latest request was made with; paired with pendingSortIndex in the handler
     * checks.
     */
    int pendingAreaIndex = 0;
    FrameLayout filterContainer;
    ChoiceAdapter areaAdapter;
    ChoiceAdapter sortAdapter;
    int pfType;
    private final String sortWeightDesc = "Weight DESC";
    private final String sortDistanceAsc = "ShowDistance ASC";
    private final String sortPriceDesc = "length(PriceRange) DESC";
    private final String sortPriceAsc = "length(PriceRange) ASC";
    private final String sortStarDesc = "Star DESC";
    private final String sortFeedNumDesc = "FeedNum DESC";
    /**
     * Order clauses sent to the server, one per entry of sortLabelIds at the same index, e.g.
     * index 1 sends "ShowDistance ASC" under the distance label.
     */
    private String[] sortValues = {sortWeightDesc, sortDistanceAsc, sortStarDesc, sortFeedNumDesc,
            sortPriceAsc, sortPriceDesc};
    private int[] sortLabelIds = {R.string.sort_default, R.string.sort_by_distance,
            R.string.sort_by_rating, R.string.sort_by_fun_seekers, R.string.inexpensive,
            R.string.expensive};
    /**
     * Default categories; replaced by the server's BusinessTypes names when they arrive while the
     * list is still empty.
     */
    String[] areaNames = {"All", "Food", "Coffee", "NightLife", "Fun"};
    /**
     * Category codes sent as pfType, parallel to areaNames; the defaults map index i to code i.
     */
    int[] areaPfTypes = {0, 1, 2, 3, 4};
    /**
     * Title shown when both coordinates are non-zero; empty means the generic title is used.
     */
    private String circleName = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Radius sent with each request; empty makes requestBusiCircleList fall back to "20000".
     */
    private String showDistance = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busi_circle_list);
        titleView = (TextView) findViewById(R.id.title);
        backView = (TextView) findViewById(R.id.back);
        backView.setOnClickListener(onClickListener);

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        businessListView = (ListView) findViewById(R.id.business_list);
        businessAdapter = new BusinessAdapter2(this, new ArrayList<Business>());
        businessListView.setAdapter(businessAdapter);

        // Adds the footer before any data arrives so footerButton and footerLoadMoreLayout exist
        // when the handler first touches them.
        setupFooter();

        businessListView.setVerticalScrollBarEnabled(false);
        businessListView.setOnScrollListener(new BusiCircleScrollListener(this));
        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row has a position too, so positions at or past the list size are
                // ignored rather than indexed.
                if (!CollectionUtils.isEmpty(businessList) && position < businessList.size()) {
                    Intent intent = new Intent(BusiCircleListActivity.this, YelpDetailActivity.class);
                    intent.putExtra("yelp", (Serializable) businessList.get(position));
                    // Sends the category code of the selected area as a string, so a detail screen
                    // opened from the "Food" filter with default codes receives "1".
                    intent.putExtra("PfType", "" + areaPfTypes[selectedAreaIndex]);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_stay);
                    businessList.get(position);
                }
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.progressLayout);
        loadingView = new LoadingDialog2(this);
        // The loading overlay stays until the handler dismisses it after the first reply or
        // failure.
        loadingView.show();
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setOnClickListener(onClickListener);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyHintView = (TextView) findViewById(R.id.tab_empty_hint);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Circle extras give name, radius and coordinates; a NearbyPlaces extra read next
            // overrides the name and radius but leaves the coordinates.
            businessCircle = (MainBusiness.BusinessCircle) bundle.getSerializable("businessCircle");
            if (businessCircle != null) {
                circleName = businessCircle.getName();
                showDistance = businessCircle.getShowDistance();
                latitude = Double.valueOf(businessCircle.getLat());
                longitude = Double.valueOf(businessCircle.getLng());
            }
            MainBusiness.NearbyPlaces nearbyPlaces = (MainBusiness.NearbyPlaces) bundle
                    .getSerializable("NearbyPlaces");
            if (nearbyPlaces != null) {
                circleName = nearbyPlaces.getName();
                showDistance = nearbyPlaces.getShowDistance();
            }
        }

        // A circle with both coordinates and a name keeps its own title; otherwise the generic
        // title is shown and the stored location is tried.
        if (latitude != 0 && longitude != 0 && !StringUtils.isEmpty(circleName)) {
            titleView.setText(circleName);
        } else {
            titleView.setText(getResources().getString(R.string.accommodations));
            // get coordinates from local data
            FeedLink feedLink = LocationDBService.getInstance(this).getLocation();
            if (feedLink != null) {
                try {
                    latitude = Double.parseDouble(feedLink.getTitle());
                    longitude = Double.parseDouble(feedLink.getUrl());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Filter views must be bound before applyFilter, which writes to their labels and
        // adapters.
        bindViews();
        if (NetworkUtils.isNetworkAvailable(this)) {
            applyFilter(selectedAreaIndex, selectedSortIndex, true);
        } else {
            // Without a network no request is sent, so the loading overlay shown above stays
            // visible behind this layout.
            noNetworkLayout.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        areaFilterLayout = (LinearLayout) findViewById(R.id.view_topbar_sort_left);
        areaFilterText = (TextView) findViewById(R.id.view_topbar_sort_leftText);
        areaArrowView = (ImageView) findViewById(R.id.view_topbar_sort_leftIcon);
        sortFilterLayout = (LinearLayout) findViewById(R.id.view_topbar_sort_right);
        sortFilterText = (TextView) findViewById(R.id.view_topbar_sort_rightText);
        sortArrowView = (ImageView) findViewById(R.id.view_topbar_sort_rightIcon);
        filterContainer = (FrameLayout) findViewById(R.id.view_frame);
        areaListView = (ListView) findViewById(R.id.view_frame_topListView);
        sortListView = (ListView) findViewById(R.id.view_frame_rightListView);

        areaFilterLayout.setOnClickListener(onClickListener);
        sortFilterLayout.setOnClickListener(onClickListener);
        filterContainer.setOnClickListener(onClickListener);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the current category does nothing; a new one is recorded as pending and
                // requested while selectedAreaIndex keeps the old value until the reply arrives.
                if (selectedAreaIndex != position) {
                    pendingAreaIndex = position;
                    applyFilter(position, selectedSortIndex, true);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pending-then-request flow as the area list, keeping the current category.
                if (selectedSortIndex != position) {
                    pendingSortIndex = position;
                    applyFilter(selectedAreaIndex, position, true);
                }
            }
        });

        // Built from the default names here; the handler rebuilds it after the first reply so
        // names replaced from the server show up.
        areaAdapter = new ChoiceAdapter(this, areaNames);
        areaListView.setAdapter(areaAdapter);
        sortAdapter = new ChoiceAdapter(this, sortLabelIds);
        sortListView.setAdapter(sortAdapter);
    }

    /**
     * Created on the main thread with the activity, so replies posted from the HTTP callback are
     * applied to views here; what 1 carries a parsed reply and any other value means failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                resultList = (ApiResponse) msg.obj;
                // A non-empty page hides the refresh button; a page shorter than 15 rows is taken
                // as the last one, so 12 rows hide the load-more row and 20 rows show it.
                if (!AppUtils.isCollectionEmpty(resultList.getData())) {
                    footerButton.setVisibility(View.GONE);
                    if (resultList.getData().size() < 15) {
                        footerLoadMoreLayout.setVisibility(View.GONE);
                    } else {
                        footerLoadMoreLayout.setVisibility(View.VISIBLE);
                    }
                    // Only on the first page is the area adapter rebuilt, matching the background
                    // thread, which replaces areaNames only while businessList is empty.
                    if (AppUtils.isCollectionEmpty(businessList)) {
                        areaAdapter = new ChoiceAdapter(activity, areaNames);
                        areaListView.setAdapter(areaAdapter);
                    }

                    // A changed filter discards the old rows before adding the new page; a
                    // next-page reply has equal indexes and is appended.
                    if (selectedAreaIndex != pendingAreaIndex || selectedSortIndex != pendingSortIndex) {
                        businessList.clear();
                    }
                    businessList.addAll(resultList.getData());
                    nextPageToken = resultList.getMessage();
                    businessAdapter.setBusinesses(businessList);
                    businessListView.setVisibility(View.VISIBLE);
                    // Scroll back to the top only for a new filter, checked before the indexes are
                    // committed below.
                    if (selectedAreaIndex != pendingAreaIndex || selectedSortIndex != pendingSortIndex) {
                        businessListView.setSelection(0);
                    }
                    selectedAreaIndex = pendingAreaIndex;
                    selectedSortIndex = pendingSortIndex;
                } else {
                    footerLoadMoreLayout.setVisibility(View.GONE);
                    if (selectedAreaIndex != pendingAreaIndex || selectedSortIndex != pendingSortIndex) {
                        // A changed filter with no rows commits the new indexes and calls
                        // applyFilter with isFresh false, which only refreshes labels and checked
                        // rows without sending a request.
                        selectedAreaIndex = pendingAreaIndex;
                        selectedSortIndex = pendingSortIndex;
                        applyFilter(selectedAreaIndex, selectedSortIndex, false);
                        businessListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyHintView.setText(R.string.empty_hint);
                    } else if (AppUtils.isCollectionEmpty(businessList)) {
                        areaAdapter = new ChoiceAdapter(BusiCircleListActivity.this, areaNames);
                        areaListView.setAdapter(areaAdapter);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyHintView.setText(R.string.empty_hint);
                        businessListView.setVisibility(View.GONE);
                    } else {
                        businessListView.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(activity, R.string.tab_empty_data_hint);
                    }
                }
            } else {
                // Failures follow the same three cases as an empty reply but use the
                // circle-specific empty hint.
                if (selectedAreaIndex != pendingAreaIndex || selectedSortIndex != pendingSortIndex) {
                    selectedAreaIndex = pendingAreaIndex;
                    selectedSortIndex = pendingSortIndex;
                    applyFilter(selectedAreaIndex, selectedSortIndex, false);
                    businessListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyHintView.setText(R.string.empty_busi_circle);
                } else if (AppUtils.isCollectionEmpty(businessList)) {
                    businessListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyHintView.setText(R.string.empty_busi_circle);
                } else {
                    businessListView.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(activity, R.string.empty_busi_circle);
                }
            }
            // Every message, success or failure, hides the loader and clears isLoadingMore so
            // another page can be requested.
            loadingView.dismiss();
            loadingLayout.setVisibility(View.GONE);
            isLoadingMore = false;
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a request for 20 rows at the given point, category code and order; the keyword
     * argument carries the next-page token, empty for a first page.
     */
    private void requestBusiCircleList(double latitude, double longitude, int pfType, String keyword, String sort, String radius) {
        // Hide any previous empty state while a new request runs; the handler shows it again if
        // needed.
        emptyLayout.setVisibility(View.GONE);
        String json = JsonRequestUtils.buildBusinessCircleRequest(latitude, longitude, pfType, keyword, sort,
                20, TextUtil.isEmpty(radius) ? "20000" : radius);
        LogHelper.verbose(logTag, "getBusiCircleList send json = " + json);
        // Callbacks run off the main thread, so every outcome is reported only by sending a
        // message to the handler.
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), json, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        LogHelper.verbose(logTag, "getBusiCircleList onFailure");
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body is read once as text before the status check so it can be
                        // logged for failed responses too.
                        String responseString = response.body().string();
                        LogHelper.verbose(logTag, "getBusiCircleList onResponse response = "
                                + responseString);
                        if (response.isSuccessful()) {
                            LogHelper.verbose(logTag, "getBusiCircleList onResponse response.isSuccessful");
                            try {
                                JSONObject responseObj = new JSONObject(responseString);
                                // The reply is expected under Command then GETBUSINESSCIRCLE; a
                                // missing level throws JSONException and is reported as failure.
                                JSONObject getBusiCircleObj = responseObj.getJSONObject("Command")
                                        .getJSONObject("GETBUSINESSCIRCLE");

                                if (JsonRequestUtils.hasValue(getBusiCircleObj, "Result")) {
                                    ApiResponse<ArrayList<Business>> resultApi = new ApiResponse<>();
                                    // Result is the status (only 1 counts as success) and Code is
                                    // stored as the message, later used as the next-page token.
                                    int code = getBusiCircleObj.getInt("Result");
                                    resultApi.setCode(code);
                                    resultApi.setMessage(getBusiCircleObj.getString("Code"));
                                    if (code == 1) {
                                        JSONArray dataArray = getBusiCircleObj.getJSONArray("List");
                                        ArrayList<Business> businessList = new ArrayList<>();
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            Business business = RemoteApi.parseBusiness(
                                                    (JSONObject) dataArray.get(i));
                                            businessList.add(business);
                                        }
                                        resultApi.setData(businessList);
                                        // Optional category list from the server; each entry gives
                                        // a display name and its pfType, kept in two parallel
                                        // arrays of equal length.
                                        JSONArray businessTypes = getBusiCircleObj.optJSONArray("BusinessTypes");
                                        if (businessTypes != null) {
                                            int length = businessTypes.length();
                                            String[] areaNames = new String[length];
                                            int[] areaPfTypes = new int[length];
                                            for (int i = 0; i < length; i++) {
                                                JSONObject type = (JSONObject) businessTypes.get(i);
                                                areaNames[i] = type.getString("Name");
                                                areaPfTypes[i] = type.getInt("PfType");
                                            }
                                            // Categories are replaced only while nothing is
                                            // loaded, so the indexes used by later pages of the
                                            // same list keep matching.
                                            if (AppUtils.isCollectionEmpty(BusiCircleListActivity.this.businessList)) {
                                                BusiCircleListActivity.this.areaNames = areaNames;
                                                BusiCircleListActivity.this.areaPfTypes = areaPfTypes;
                                            }
                                        }

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = resultApi;
                                        handler.sendMessage(msg);
                                    } else {
                                        handler.sendEmptyMessage(0);
                                    }
                                } else {
                                    handler.sendEmptyMessage(0);
                                    LogHelper.verbose(logTag,
                                            "getBusiCircleList onResponse has not key-Result");
                                }
                            } catch (JSONException e) {
                                LogHelper.verbose(logTag,
                                        "getBusiCircleList onResponse JSONException");
                                e.printStackTrace();
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                                LogHelper.verbose(logTag,
                                        "getBusiCircleList onResponse Exception");
                                e.printStackTrace();
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            handler.sendEmptyMessage(0);
                            LogHelper.verbose(logTag,
                                    "getBusiCircleList onResponse response.isNotSuccessful");
                        }
                    }
                }
        );
    }

    /**
     * One listener serves the back text, both filter headers and the dimmed frame behind the
     * drop-down lists.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    // With a drop-down open, back only closes it and resets both arrows instead of
                    // leaving the screen.
                    if (filterContainer.getVisibility() == View.VISIBLE) {
                        filterContainer.setVisibility(View.GONE);
                        areaArrowView.setImageResource(R.drawable.arrow_down);
                        sortArrowView.setImageResource(R.drawable.arrow_down);
                        break;
                    }
                    finish();
                    overridePendingTransition(R.anim.anim_stay, R.anim.anim_out_to_right);
                    break;
                case R.id.view_topbar_sort_left:
                    // Each header toggles its own list; opening one hides the other and points
                    // only its own arrow up.
                    if (areaListView.getVisibility() == View.VISIBLE) {
                        filterContainer.setVisibility(View.GONE);
                        areaListView.setVisibility(View.GONE);
                        sortListView.setVisibility(View.GONE);
                        areaArrowView.setImageResource(R.drawable.arrow_down);
                        sortArrowView.setImageResource(R.drawable.arrow_down);
                    } else {
                        filterContainer.setVisibility(View.VISIBLE);
                        areaListView.setVisibility(View.VISIBLE);
                        sortListView.setVisibility(View.GONE);
                        areaArrowView.setImageResource(R.drawable.arrow_up);
                        sortArrowView.setImageResource(R.drawable.arrow_down);
                    }
                    break;
                case R.id.view_topbar_sort_right:
                    if (sortListView.getVisibility() == View.VISIBLE) {
                        filterContainer.setVisibility(View.GONE);
                        areaListView.setVisibility(View.GONE);
                        sortListView.setVisibility(View.GONE);
                        areaArrowView.setImageResource(R.drawable.arrow_down);
                        sortArrowView.setImageResource(R.drawable.arrow_down);
                    } else {
                        filterContainer.setVisibility(View.VISIBLE);
                        sortListView.setVisibility(View.VISIBLE);
                        areaListView.setVisibility(View.GONE);
                        areaArrowView.setImageResource(R.drawable.arrow_down);
                        sortArrowView.setImageResource(R.drawable.arrow_up);
                    }
                    break;
                // Tapping outside the lists closes both and resets the arrows.
                case R.id.view_frame:
                    filterContainer.setVisibility(View.GONE);
                    areaListView.setVisibility(View.GONE);
                    sortListView.setVisibility(View.GONE);
                    areaArrowView.setImageResource(R.drawable.arrow_down);
                    sortArrowView.setImageResource(R.drawable.arrow_down);
                    break;
            }
        }
    };

    final void applyFilter(int areaIndex, int sortIndex, boolean isFresh) {
        // Indexes past either array are ignored; with three server categories, area index 4
        // changes nothing and sends no request.
        if (areaIndex < areaNames.length && sortIndex < sortLabelIds.length) {
            areaFilterText.setText(areaNames[areaIndex]);
            sortFilterText.setText(sortLabelIds[sortIndex]);
            areaAdapter.setSelectedPosition(areaIndex);
            sortAdapter.setSelectedPosition(sortIndex);
            filterContainer.setVisibility(View.GONE);
            areaListView.setVisibility(View.GONE);
            sortListView.setVisibility(View.GONE);
            areaArrowView.setImageResource(R.drawable.arrow_down);
            sortArrowView.setImageResource(R.drawable.arrow_down);
            // isFresh false only syncs the labels and checked rows, used after an empty or failed
            // reply; true also shows the loader and fetches the first page.
            if (isFresh) {
                loadingView.show();
                loadingLayout.setVisibility(View.VISIBLE);
                // nextPageToken is not used here, so a filter change always starts from the first
                // page.
                requestBusiCircleList(latitude, longitude, areaPfTypes[areaIndex], "", sortValues[sortIndex], showDistance);
            }
        }
    }

    /**
     * When checkNetworkOrToast returns true the refresh button is shown and the load-more row
     * hidden; otherwise the load-more row is shown and loadNextPageIfNeeded is called.
     */
    final void updateFooterState(Button footerButton, LinearLayout loadMoreLayout) {
        if (AppUtils.checkNetworkOrToast(this)) {
            footerButton.setBackgroundResource(R.drawable.selector_refresh);
            footerButton.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            footerButton.setVisibility(View.GONE);
            loadNextPageIfNeeded();
        }
    }

    private LinearLayout footerView;
    Button footerButton;
    LinearLayout footerLoadMoreLayout;

    private void setupFooter() {
        // The footer view is inflated once and attached only if the list has no footer, so repeat
        // calls reuse it.
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.template_load_more_yelp, null);
        }
        if (businessListView.getFooterViewsCount() == 0) {
            businessListView.addFooterView(footerView);
        }
        footerButton = (Button) footerView.findViewById(R.id.moreButton);
        footerButton.setText(getString(R.string.load_more));
        footerLoadMoreLayout = (LinearLayout) footerView
                .findViewById(R.id.load_more_layout);
        // Both footer parts start hidden; the handler decides which to show after each reply.
        footerLoadMoreLayout.setVisibility(View.GONE);
        footerButton.setVisibility(View.GONE);
        footerButton.setOnTouchListener(new BusiCircleTouchListener(this, footerView));
    }

    /**
     * Set when a next-page request is sent and cleared by the handler on any outcome, so at most
     * one page request runs at a time.
     */
    boolean isLoadingMore = false;

    private void loadNextPageIfNeeded() {
        if (!isLoadingMore) {
            // Reuses the committed category and sort with the last token so the reply is appended
            // to the current list.
            requestBusiCircleList(latitude, longitude, areaPfTypes[selectedAreaIndex], nextPageToken,
                    sortValues[selectedSortIndex], showDistance);
            isLoadingMore = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a drop-down open, back closes both lists and resets the arrows, then returns
            // early without calling super.onKeyDown.
            if (filterContainer.getVisibility() == View.VISIBLE) {
                filterContainer.setVisibility(View.GONE);
                areaArrowView.setImageResource(R.drawable.arrow_down);
                sortArrowView.setImageResource(R.drawable.arrow_down);
                areaListView.setVisibility(View.GONE);
                sortListView.setVisibility(View.GONE);
                return false;
            } else {
                // Otherwise the activity finishes with the slide-out animation before the key is
                // passed on to the superclass.
                finish();
                overridePendingTransition(R.anim.anim_stay, R.anim.anim_out_to_right);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
