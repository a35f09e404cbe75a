/*
 * Hotel search screen: it turns dates, city, zone, price and star limits, currency, sort and a
 * keyword into paged hotel searches and shows the results in a pull-to-refresh list. Every search
 * builds a HotelSearchRequest from the shared filter fields and starts it. The first-page result
 * is handled by handleRefreshResult, which replaces the list. Later pages go through
 * handleMoreResult, which appends and carries pageCursor forward, and the refreshing and
 * loadingMore flags keep the two kinds of request apart. Picker screens return new filter values
 * through onActivityResult by request code, and leaving the screen hands the chosen filters back
 * to the caller.
 */
package com.mirilia.views.activities.ota;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.HotelSearchRequest;
import com.mirilia.model.response.HotelPage;
import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Hotel;
import com.mirilia.model.ota.Rate;
import com.mirilia.model.ota.Zone;
import com.mirilia.service.common.CommonConstants;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters2.HotelAdapter;
import com.mirilia.views.custom_views.SearchClearEditText;
import com.mirilia.views.custom_views.TextChangeListener;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the click listener for the toolbar and filter bar, the pull-down refresh callback and
 * the scroll-state listener that drives paging.
 */
public class HotelSearchActivity extends BaseImageLoadActivity implements View.OnClickListener, com.stay.pull.lib.RefreshCallback, com.stay.pull.lib.OnScrollStateListener {
    static final String TAG = HotelSearchActivity.class.getName();

    /**
     * Rows shown by the adapter; handleRefreshResult clears and refills it, handleMoreResult
     * appends to it, and the item click listener reads from it by position.
     */
    CopyOnWriteArrayList<Hotel> hotels = new CopyOnWriteArrayList<Hotel>();
    /**
     * Each sort option id is mapped to one of these strings by selectSortOption, which stores it
     * in selectedSort.
     */
    private final String weightSort="Weight DESC";;  // 缺省推荐排序

    private final String distanceSort="ShowDistance ASC";
    private final String priceDescSort="length(PriceRange) DESC";
    private final String priceAscSort="length(PriceRange) ASC";
    private final String starSort="Star DESC";
    private final String feedSort="FeedNum DESC";

    /**
     * Initial values only; onCreate replaces the dates and city id with the caller's extras
     * whenever the starting intent has any.
     */
    String checkInDate = "2016-08-14";     // 缺省入住时间
    String checkOutDate = "2016-08-16";   // 缺省退房时间
    private String cityId = "30000898";      // 缺省城市ID
    /**
     * Holds a decimal number as text: onCreate fills it from an int extra, and the zone result in
     * onActivityResult parses it back with Integer.parseInt.
     */
    private String zoneId;                 // 行政区（可选）
    /**
     * Holds the price limits as text from int extras, from the price picker, or from the selected
     * PriceRange entry after a currency change.
     */
    private String minPrice;               // 最低价格
    private String maxPrice;               // 最高价格
    private String star;                   // 酒店星级（可选）
    /**
     * Cursor from the latest HotelPage; loadMore sends it to fetch the next page, while loadHotels
     * sends an empty string in that position.
     */
    private String pageCursor;
    /**
     * Set to "min_price ASC" or "min_price DESC" by the sort popup and sent with every request;
     * showSortPopup treats an empty value as ascending.
     */
    String sortOrder;   /// 排序规则
    String currency = "USD";    // 币种
    /**
     * Both the page size asked of the server and the threshold for the last page: a page with
     * fewer hotels than this sets reachedEnd.
     */
    private int pageSize = 20;

    /**
     * Passed unchanged to the date picker and to the detail screen.
     */
    String startDay = "";

    /// 首选币种
    private Rate rate;
    private City city;
    private Zone zone;
    /// 价格星级选中项目
    private String starPrice;

    private HotelAdapter adapter;
    private HotelSearchRequest hotelRequest;  // 搜索请求

    // 页面组件
    private TextView backButton;     // 返回按钮
    private SearchClearEditText searchInput;  // 输入控件
    private ImageView dateIcon;      // 日历图标
    private RelativeLayout areaLayout;    // 行政区
    private RelativeLayout priceLayout;   // 价格星级
    private RelativeLayout rateLayout;    // 币种选择
    private RelativeLayout sortLayout;    // 排序层
    private View emptyView;     /// 空数据提示层
    private LinearLayout loadingLayout;   /// Loading 加载界面
    private LinearLayout footerView;

    private ImageView loadingImage;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private TextView messageText;
    private LinearLayout errorLayout;

    /**
     * While true, onScrollStateChanged no longer offers a next page at the bottom of the list.
     */
    private boolean reachedEnd = false;

    //////////// 更多过滤条件视图层/////////////////////////////
    private LinearLayout filterBar;

    private LinearLayout sortContainer;
    private TextView sortWeightText;
    private TextView sortDistanceText;
    private TextView sortStarText;
    private TextView sortFeedText;
    private TextView sortPriceAscText;
    private TextView sortPriceDescText;
    private TextView sortLabel;
    private ImageView sortArrow;

    /**
     * Passed to first-page requests by loadHotels and selectSortOption; created in onCreate before
     * the first search.
     */
    private HotelSearchRefreshHandler searchCallback;  // 获取可用产品
    /**
     * Passed only to next-page requests in loadMore.
     */
    private HotelSearchHandler moreCallback;  // 获取更多页的可用产品

    /**
     * The applied pair records the sort of the last successful refresh and the selected pair the
     * user's latest pick; a failed refresh uses the applied id to restore the highlight.
     */
    private String appliedSort = weightSort;
    private String selectedSort = weightSort;

    private int selectedSortId = R.id.sort_husui_text;
    private int appliedSortId = R.id.sort_husui_text;

    // 加载更多按钮
    Button loadMoreButton;
    LinearLayout loadMoreLayout;
    HotelPage hotelResult;
    PopupWindow sortPopup;


    /**
     * refreshing is set whenever a first-page request starts and loadingMore whenever a next-page
     * request starts; loadMore needs both to be false, and loadHotels only checks loadingMore.
     */
    private boolean refreshing=false;
    private boolean loadingMore = false;
    /**
     * Last keyword returned by the name search screen, reused whenever a filter or sort change
     * starts a new search.
     */
    String hotelKeyword = "";

    /**
     * When msg.what is 1 it treats msg.obj as a List<Rate> and logs its size.
     */
    private Handler rateHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                 List<Rate> rateList=(List<Rate>)msg.obj;
                Log.d("rateList",rateList.size()+"rateList");
                 if(!AppUtils.isCollectionEmpty(rateList)) {
                 }
            }
        }
    };

    /**
     * Both flags, the loading overlay and the pull gesture are reset before the outcome is
     * checked, so a failure ends the loading state as well. On success msg.obj must be a
     * HotelPage. The footer stays only after a full page: with pageSize 20, a page of 20 keeps or
     * adds it and leaves reachedEnd false, while a page of 7 removes it and sets reachedEnd.
     */
    void handleRefreshResult(Message msg) {
        Log.d(TAG, "onRefreshData() ");
        loadingMore = false;
        refreshing=false;
        loadingLayout.setVisibility(View.GONE);
        pullListView.onRefreshComplete();
        if (msg.what == 1) {
            errorLayout.setVisibility(View.GONE);
            // Clearing before the cast means the new page replaces earlier rows instead of adding
            // to them.
            hotels.clear();
            hotelResult = (HotelPage) msg.obj;

            if (!AppUtils.isCollectionEmpty(hotelResult.getHotels())) {

                loadMoreButton.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.VISIBLE);
                hotels.addAll(hotelResult.getHotels());

                if (hotels.size() < pageSize) {
                    // Remove footer.
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                } else if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }

                if (hotels.size() < pageSize) {
                    reachedEnd = true;
                } else {
                    reachedEnd = false;
                }
                emptyView.setVisibility(View.GONE);

            } else {
                // An empty page counts as the end, so scrolling will not ask for more.
                reachedEnd = true;
                // Remove footer.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }

                hotels.clear();
                emptyView.setVisibility(View.VISIBLE);

            }
            // The cursor is taken even from an empty page, so later paging continues from this
            // result.
            pageCursor = hotelResult.getCursor();  // 更新cursor 信息

            adapter.updateData(hotels, hotelResult.getFacilities());

            // A new result set always starts scrolled to its first row.
            listView.setSelection(0);
            if(appliedSortId!=selectedSortId){
            }
            // The sort is treated as applied only once the server has answered successfully.
            appliedSort = selectedSort; // 设置可用排序
            appliedSortId=selectedSortId;

        } else {
            // Because setRefresh is false here, selectSortOption restores the applied sort
            // highlight and also starts another first-page request.
            if(!appliedSort.equals(selectedSort)){
                selectSortOption(appliedSortId,false);
            }
            errorLayout.setVisibility(View.VISIBLE);
            messageText.setText(R.string.sorry_about_server);
        }
    }
    /**
     * When AppUtils.checkNetworkOrToast returns true, the footer shows the load-more button and
     * nothing is requested. Otherwise the footer's spinner layout is shown and loadMore fetches
     * the next page at once.
     */
    void updateLoadMoreView(Button loadMoreButton, LinearLayout loadMoreLayout) {

        if (AppUtils.checkNetworkOrToast(HotelSearchActivity.this)) {

            loadMoreButton.setBackgroundResource(R.drawable.btn_white_selector);
            loadMoreButton.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreButton.setVisibility(View.GONE);

            // 添加加载更多。
            loadMore();
        }
    }
    /**
     * Called by the search box's text listener whenever its text changes.
     */
    private void searchKeyword( String searchName){
        Log.d(TAG, "search() keyword : " + searchName);
        searchHotels(searchName);
    }
     /**
      * It returns at once while a next page is loading, so the two results cannot interleave. The
      * refreshing flag is not checked here, so a new search can start while an earlier first-page
      * request is still out. A null or empty keyword is sent as "".
      */
     private void loadHotels(String searchName, boolean showLoadingBar) {
        Log.d(TAG, "initHotelListData()" + searchName + " on_get_more:" + loadingMore);
        if (loadingMore) {
            return;
        }
         /// 设置查询信息
        if (TextUtils.isEmpty(searchName)) {
            searchName = "";
        }

        // 进入等待状态
        loadingImage.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        // A pull-to-refresh passes false, leaving the pull header as the only progress sign and
        // keeping the current list in view.
        if (showLoadingBar) {
            loadingLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }

        // 启动动画
        loadingImage.startAnimation(animation);

        // 发送查询
        hotelRequest = new HotelSearchRequest(checkInDate, checkOutDate,
                sortOrder, cityId, zoneId,
                currency,minPrice,maxPrice,
                star, "", searchName, pageSize, searchCallback);
        // Set before start so that loadMore, which checks this flag, will not request a next page
        // during the refresh.
        refreshing = true;
        hotelRequest.start();
     }
    /**
     * All six sort labels are first reset to gray with no fill, then the chosen one is highlighted
     * and its string is stored in selectedSort. An unknown id leaves every label gray and
     * selectedSort unchanged. When setRefresh is false it also shows the overlay and sends a
     * request with the current cursor and an empty keyword.
     */
    private void selectSortOption( int newSortId,boolean setRefresh) {
        sortContainer.setVisibility(View.GONE);
        sortArrow.setImageResource(R.drawable.down_arrow);
        selectedSortId=newSortId;
        // newSortId must name a TextView in this layout, because the sort label copies that view's
        // text.
        sortLabel.setText(((TextView) findViewById(newSortId)).getText());

        sortWeightText.setTextColor(getResources().getColor(R.color.husui_text_color_gray));
        sortDistanceText.setTextColor(getResources().getColor(R.color.husui_text_color_gray));
        sortStarText.setTextColor(getResources().getColor(R.color.husui_text_color_gray));
        sortFeedText.setTextColor(getResources().getColor(R.color.husui_text_color_gray));
        sortPriceAscText.setTextColor(getResources().getColor(R.color.husui_text_color_gray));
        sortPriceDescText.setTextColor(getResources().getColor(R.color.husui_text_color_gray));

        sortWeightText.setBackgroundResource(R.drawable.sort_border_no_bg);
        sortDistanceText.setBackgroundResource(R.drawable.sort_border_no_bg);
        sortStarText.setBackgroundResource(R.drawable.sort_border_no_bg);
        sortFeedText.setBackgroundResource(R.drawable.sort_border_no_bg);
        sortPriceAscText.setBackgroundResource(R.drawable.sort_border_no_bg);
        sortPriceDescText.setBackgroundResource(R.drawable.sort_border_no_bg);

        switch(newSortId)
        {
            // 如果选中状态为基础排序
            case R.id.sort_husui_text:
                selectedSort = weightSort;
                sortWeightText.setTextColor(getResources().getColor(R.color.husui_text_white_color));
                sortWeightText.setBackgroundResource(R.color.husui_red);
                break;
            case R.id.sort_distance_text:
                selectedSort = distanceSort;
                sortDistanceText.setTextColor(getResources().getColor(R.color.husui_text_white_color));
                sortDistanceText.setBackgroundResource(R.color.husui_red);
                break;
            case R.id.sort_star_text:
                selectedSort = starSort;
                sortStarText.setTextColor(getResources().getColor(R.color.husui_text_white_color));
                sortStarText.setBackgroundResource(R.color.husui_red);
                break;
            case R.id.sort_feed_text:
                selectedSort = feedSort;
                sortFeedText.setTextColor(getResources().getColor(R.color.husui_text_white_color));
                sortFeedText.setBackgroundResource(R.color.husui_red);
                break;
            case R.id.sort_price_asc_text:
                selectedSort = priceAscSort;
                sortPriceAscText.setTextColor(getResources().getColor(R.color.husui_text_white_color));
                sortPriceAscText.setBackgroundResource(R.color.husui_red);
                break;
            case R.id.sort_price_desc_text:
                selectedSort = priceDescSort;
                sortPriceDescText.setTextColor(getResources().getColor(R.color.husui_text_white_color));
                sortPriceDescText.setBackgroundResource(R.color.husui_red);
                break;
            default:
                break;
        }
         if(!setRefresh) {
             loadingLayout.setVisibility(View.VISIBLE);

             hotelRequest = new HotelSearchRequest(checkInDate, checkOutDate,
                     sortOrder, cityId, zoneId,
                     currency, minPrice, maxPrice,
                     star, pageCursor, "", pageSize, searchCallback);
             refreshing = true;
             hotelRequest.start();
         }
    }

    /**
     * Appends the page to the shown list: 20 rows plus a page of 12 gives 32 rows and sets
     * reachedEnd. If the page's hotel list is null, reachedEnd becomes false. On failure only the
     * flag and the footer spinner are reset, and the cursor is left as it was, so the next attempt
     * asks for the same page.
     */
    void handleMoreResult(Message msg) {
        Log.d(TAG, "onGotMoreData()");
        loadingMore = false;
        if (msg.what == 1) {
            hotelResult = (HotelPage) msg.obj;
            /// 获取酒店信息
            List<Hotel> hotels2 = hotelResult.getHotels();
            if (!AppUtils.isCollectionEmpty(hotels2)) {
                hotels.addAll(hotelResult.getHotels());
            }
            if (null != hotels2&&hotels2.size() < pageSize) {
                reachedEnd = true;
            } else {
                reachedEnd = false;
            }
            pageCursor = hotelResult.getCursor();  // 更新cursor 信息
            // The adapter receives the whole accumulated list, not just the new page.
            adapter.updateData(hotels, hotelResult.getFacilities());
        }
        loadMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Every search started through here shows the full loading overlay.
     */
    private void searchHotels(String searchName) {
        loadHotels(searchName, true);

    }



    /**
     * listView must be assigned before initFooter, which adds the footer to it. The footer is
     * added before setAdapter, which older ListView versions require. The overlay and error views
     * are looked up last, but before onCreate's first search uses them.
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.hotel_search_back);
        backButton.setOnClickListener(this);

        searchInput = (SearchClearEditText) findViewById(R.id.hotel_search_input);
        searchInput.setOnClickListener(this);

        dateIcon = (ImageView) findViewById(R.id.hotel_date_icon_layout);
        dateIcon.setOnClickListener(this);

        areaLayout = (RelativeLayout) findViewById(R.id.hotel_select_area_layout);
        priceLayout = (RelativeLayout) findViewById(R.id.hotel_select_price_layout);
        rateLayout = (RelativeLayout) findViewById(R.id.hotel_select_rate_layout);
        sortLayout = (RelativeLayout) findViewById(R.id.hotel_select_sort_layout);

        areaLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

        filterBar=(LinearLayout)findViewById(R.id.hotel_search_top_bar_layout);
        pullListView = (PullToRefreshListView) findViewById(R.id.hotelLists);
        listView=pullListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions beyond the hotel rows, such as the footer row, and clicks on an empty
                // list are ignored.
                if(CollectionUtils.isCollectionEmpty(hotels)||i>=hotels.size()){
                    return;
                }
                Intent myIntent = new Intent(HotelSearchActivity.this, HotelDetailActivity.class);
                myIntent.putExtra("hotel", (Serializable) hotels.get(i));
                myIntent.putExtra("startDate", checkInDate);  // 抵达时间
                myIntent.putExtra("startDay", startDay);

                myIntent.putExtra("endDate", checkOutDate);   // 离开时间

                myIntent.putExtra("currency", currency);   // 币种

                // The facilities map comes from the latest HotelPage, so the detail screen gets
                // the map of the most recent result.
                myIntent.putExtra("facilitieHashMap", hotelResult.getFacilities());


                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
            }
        });


        // Each onAfterChange with non-null text starts a new first-page search through
        // searchKeyword.
        searchInput.setTextListener(new TextChangeListener() {
            @Override
            public void onAfterChange(Editable s) {
                if (s != null) {
                    searchKeyword(s.toString());
                }
            }

            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onBeforeChange(CharSequence s, int start, int count, int after) {

            }
        });

        initFooter();
        adapter = new HotelAdapter(this, new ArrayList<Hotel>(), new HashMap<String, Facility>());
        listView.setAdapter(adapter );
        listView.setVerticalScrollBarEnabled(false);

        pullListView.setOnScrollStateListener(this);
        pullListView.setOnRefreshListener(this);


        emptyView=findViewById(R.id.hotel_empty_layout);
        loadingLayout = (LinearLayout)findViewById(R.id.hotel_loading_layout);
        loadingImage = (ImageView) findViewById(R.id.hotel_loading_icon);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        messageText = (TextView) findViewById(R.id.error);

    }
    /**
     * The footer is inflated only once and added only if the list has none. Its button and spinner
     * are both hidden until the scroll logic chooses one of them.
     */
    private void initFooter() {
        if (footerView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            footerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_footer, null);

        }
        if (listView.getFooterViewsCount() == 0) {

            listView.addFooterView(footerView);

        }
        loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
        loadMoreButton.setText(getString(R.string.loading_more));
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loading_layout);
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreButton.setVisibility(View.GONE);


        loadMoreButton.setOnTouchListener(new HotelSearchTouchListener(this, footerView));

    }
    /**
     * A request is sent only when neither a refresh nor a next page is in flight. It uses the
     * stored cursor and the text currently in the search box, so paging keeps the current keyword.
     */
    private void loadMore() {

        if (!loadingMore && !refreshing) {

            String searchName = "";
            searchName = searchInput.getText().toString();

            if (!TextUtils.isEmpty(searchName)) {
                searchName = searchName.toString();
            }

            hotelRequest = new HotelSearchRequest(checkInDate, checkOutDate,
                    sortOrder, cityId, zoneId,
                    currency,minPrice,maxPrice,
                    star, pageCursor, searchName, pageSize, moreCallback);
            // 发送查询
            hotelRequest.start();
            loadingMore = true;
        }

    }



    /// 弹出框
    private void showSortPopup() {
        // The first call builds the popup and shows it with the low-price option disabled and the
        // high-price check hidden. Later calls reuse that view and set the checks from sortOrder
        // before showing it again. Choosing either option sets sortOrder, closes the popup and
        // starts a new search with hotelKeyword.
        if (sortPopup == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // 获得窗口视图
            View pop = layoutInflater.inflate(R.layout.hotel_sort_pop_layout, null);

            //关闭弹框
            pop.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup covers the whole screen, so tapping its empty area is how the user
                    // closes it without choosing.
                    sortPopup.dismiss();
                }
            });

            LinearLayout sortLow = (LinearLayout) pop.findViewById(R.id.sortLow);
            sortLow.setEnabled(false);
            ImageView lowCheck = (ImageView) pop.findViewById(R.id.lowCheck);
            LinearLayout sortHigh = (LinearLayout) pop.findViewById(R.id.sortHigh);
            ImageView highCheck = (ImageView) pop.findViewById(R.id.highCheck);
            highCheck.setVisibility(View.INVISIBLE);
            //设置popupWindow点击事件监听
            sortLow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "min_price ASC";  // 升序
                    sortPopup.dismiss();
                    searchHotels(hotelKeyword);
                }
            });
            sortHigh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "min_price DESC";  // 倒序
                    sortPopup.dismiss();
                    searchHotels(hotelKeyword);

                }
            });

            sortPopup = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // PopupWindow needs a background drawable, here a fully transparent one, for outside
            // touches and back presses to dismiss it.
            sortPopup.setBackgroundDrawable(new ColorDrawable(0));
            View rootview = getWindow().getDecorView();
            //显示popupWindow
            sortPopup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        } else {

            if (!sortPopup.isShowing()) {
                View pop = sortPopup.getContentView();

                LinearLayout sortLow = (LinearLayout) pop.findViewById(R.id.sortLow);
                ImageView lowCheck = (ImageView) pop.findViewById(R.id.lowCheck);
                LinearLayout sortHigh = (LinearLayout) pop.findViewById(R.id.sortHigh);
                ImageView highCheck = (ImageView) pop.findViewById(R.id.highCheck);


                // "min_price ASC" and an empty sortOrder both mark low-to-high as current and
                // disable it; any other value marks high-to-low.
                if (TextUtil.isEmpty(sortOrder) || sortOrder.contains("ASC")) {

                    lowCheck.setVisibility(View.VISIBLE);
                    sortLow.setEnabled(false);
                    highCheck.setVisibility(View.INVISIBLE);
                    sortHigh.setEnabled(true);
                } else {

                    lowCheck.setVisibility(View.INVISIBLE);
                    sortLow.setEnabled(true);
                    highCheck.setVisibility(View.VISIBLE);
                    sortHigh.setEnabled(false);
                }

                View rootView = getWindow().getDecorView();

                sortPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }

        }
    }
    ////////////////////////////////////////////////////////////////
    //// 刷新操作
    ///////////////////////////////////////////////////////////////
    @Override
    public void onRefresh() {
        // Pull-down handler. When AppUtils.checkNetworkOrToast returns true, the pull is ended at
        // once and the label is stamped with the current time without sending a request. Otherwise
        // the first page is reloaded with an empty keyword and no overlay.
        Log.d(TAG, "onRefresh()");

        if(AppUtils.checkNetworkOrToast(getApplicationContext())) {
            loadingLayout.setVisibility(View.GONE);
            pullListView.onRefreshComplete();
            pullListView.setLastUpdatedLabel(DateUtil.formatLocalizedDate(DateUtil.now(), getApplicationContext()));
            listView.setSelection(0);
        }else {
            loadHotels("", false);
        }
    }
    /**
     * Offers the next page only at the bottom of a list that holds at least a page and has not
     * reached its end. getCount also counts header and footer rows, so 20 hotels plus the footer
     * give 21, and a last visible position of 20 triggers updateLoadMoreView.
     */
    @Override
    public void onScrollStateChanged(int scrollState, boolean reachedBottom) {
        // Any state other than idle is ignored, so nothing loads while a fling is still
        // moving.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }

        int lastVisibleItem = listView.getLastVisiblePosition();
        int totalItemCount = listView.getCount();
        if ((totalItemCount >= pageSize) && (lastVisibleItem >= (totalItemCount - 1)) && !reachedEnd) {
            updateLoadMoreView(loadMoreButton, loadMoreLayout);

        } else {
            //不足一页时不做任何动作
            loadMoreLayout.setVisibility(View.GONE);
            loadMoreButton.setVisibility(View.GONE);

        }

    }

    ///////////////////////////////////////////////////////////////////////////////
    ///  View响应事件处理
    //////////////////////////////////////////////////////////////////////////////


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 判断 空返回
        if (data == null) {
            // With no result data, nothing changed, and super is not called either.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the pickers started in onClick: 2 dates, 3 zone, 4 price and
        // star, 5 currency, 6 keyword.
        switch (requestCode) {
            // 选择日期回来
            case 2:
                String tempCheckin = data.getStringExtra("check-in");
                String tempCheckout = data.getStringExtra("check-out");
                // 如果日期没改，则不刷新
                if (tempCheckin.equals(checkInDate) && tempCheckout.equals(checkOutDate)) {
                    break;
                }
                checkInDate = tempCheckin;
                checkOutDate = tempCheckout;
                searchHotels(hotelKeyword);

                break;
            // 选择城市行政区
            case 3:
                zone = (Zone) data.getSerializableExtra("zone");
                // 如果行政区ID 改了，则刷新
                if (zone != null && Integer.parseInt(zoneId) != zone.getZoneid()) {
                    zoneId = String.valueOf(zone.getZoneid());
                    searchHotels(hotelKeyword);
                }
                break;
            // 选择价格星级
            case 4:
                starPrice = data.getStringExtra("starprice");
                String pStar = data.getStringExtra("star");
                // Missing price extras become "0", which is then compared with the stored strings.
                String pminPrice = String.valueOf(data.getIntExtra("minprice", 0));
                String pmaxPrice = String.valueOf(data.getIntExtra("maxprice", 0));
                // 如果星级或者价格去掉改了，则刷新
                if (pStar.equals(star) && pminPrice.equals(minPrice) && pmaxPrice.equals(maxPrice)) {
                    break;
                }
                star = pStar;
                minPrice = pminPrice;
                maxPrice = pmaxPrice;
                searchHotels(hotelKeyword);

                break;
            // 选择币种返回来
             case 5:
                rate = (Rate) data.getSerializableExtra("rate");   // 获取改币种
                // The price ranges are rebuilt for the new currency and any selected range is
                // converted before the search. The global default currency is updated as well, so
                // it follows this choice.
                if(rate != null && !rate.getCode().equals(currency)) {
                    /// 重新设置价格星级
                    PriceRange.initDefaults();
                    PriceRange.applyRate(rate);


                    // 让最近选中项目生效
                    if(PriceRange.selectedIndex != -1) {
                        minPrice = String.valueOf(PriceRange.values()[PriceRange.selectedIndex].getMin());
                        maxPrice = String.valueOf(PriceRange.values()[PriceRange.selectedIndex].getMax());

                    }
                    currency = rate.getCode();  // 重置当前币种
                    CommonConstants.AppConfig.DEFAULT_CURRENCY = rate.getCode();
                    searchHotels(hotelKeyword);
                }

                break;
            // 搜索界面 获取name
            case 6:
                // A cleared search gives an empty box; otherwise the returned keyword is shown.
                // Any search that follows comes from the box's text listener.
                if(resultCode == RESULT_OK){
                    hotelKeyword = data.getStringExtra("hotel-name");
                    if(data.getBooleanExtra("isClearClicked", false)){
                        searchInput.setText("");
                    }else{
                        searchInput.setText(hotelKeyword);
                    }
                }

                break;
        }
    }

    /**
     * Returns the same filter extras as the back button and closes the screen, unless the sort
     * popup is showing; in that case the press goes to the default handling.
     */
    @Override
    public void onBackPressed() {
        if (sortPopup == null || !sortPopup.isShowing()) {
            Intent intent = new Intent();

            intent.putExtra("startDate", checkInDate);
            intent.putExtra("endDate", checkOutDate);
            intent.putExtra("zone", zone);
            intent.putExtra("rate", rate);
            intent.putExtra("star", star);
            intent.putExtra("starprice", starPrice);
            // 返回已经选择的价格
            setResult(RESULT_OK, intent);

            finish();
            overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_out_from_left_to_right);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Each picker is started with the request code that onActivityResult expects for it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotel_search_back:
                // 返回按钮，销毁当前activity，同时传递已选日期
                Intent intent = new Intent();

                intent.putExtra("startDate", checkInDate);
                intent.putExtra("endDate", checkOutDate);
                intent.putExtra("zone", zone);
                intent.putExtra("rate", rate);
                intent.putExtra("star", star);
                intent.putExtra("starprice", starPrice);
                // 返回已经选择的价格
                setResult(RESULT_OK, intent);

                finish();
                overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_out_from_left_to_right);
                break;
            case R.id.hotel_loading_layout:
                finish();
                overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_out_from_left_to_right);
                break;
            case R.id.hotel_search_input:
                // 输入框跳转
                Intent intentSelectName = new Intent(HotelSearchActivity.this,HotelWithHistorySearchActivity.class);
                // The starting extras are passed on, plus the current text, so the name search
                // screen sees the same context.
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("search_name", searchInput.getEditableText().toString());
                intentSelectName.putExtras(bundle);
                startActivityForResult(intentSelectName,6);
                overridePendingTransition(R.anim.slide_in_from_bottom_to_top,R.anim.slide_out_from_right_to_left);

                break;
            case R.id.hotel_date_icon_layout:
                // 选择日期
                Intent intentSelectDay = new Intent(HotelSearchActivity.this, SelectDateActivity.class);
                intentSelectDay.putExtra("sp_inday", checkInDate);
                intentSelectDay.putExtra("sp_outday", checkOutDate);
                intentSelectDay.putExtra("start_date", startDay);

                startActivityForResult(intentSelectDay,2);
                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                break;
            case R.id.hotel_select_area_layout:
                // 选择行政区
                if(city != null) {
                    Intent intentSelectArea = new Intent(HotelSearchActivity.this,SelectAreaActivity.class);
                    intentSelectArea.putExtra("cityId", city.getCityid());
                    intentSelectArea.putExtra("zoneId", zoneId);
                    startActivityForResult(intentSelectArea,3);
                    overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                }
                break;
            case R.id.hotel_select_price_layout:
                // 选择价格星级
                Intent intentSelectPrice = new Intent(HotelSearchActivity.this,PriceStarActivity.class);
                intentSelectPrice.putExtra("rate", rate);   // 传递当前币种
                startActivityForResult(intentSelectPrice,4);
                overridePendingTransition(R.anim.slide_out_from_right_to_left, R.anim.slide_out_from_left_to_right);
                break;
            case R.id.hotel_select_rate_layout:
                Intent intentSelectRate = new Intent(HotelSearchActivity.this,SelectRateActivity.class);
                intentSelectRate .putExtra("code", currency);
                startActivityForResult(intentSelectRate,5);
                overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
                break;
            case R.id.hotel_select_sort_layout:
                showSortPopup();

                break;
            default:
                break;
        }
    }

    /**
     * The order matters: extras are read first, then the handlers are made for the requests, then
     * the views are bound because loadHotels uses them, and only then is the first search started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_search_layout);


        //  获得进入时的数据
        Bundle bunle = getIntent().getExtras();
        if(null != bunle) {
            checkInDate = bunle.getString("check-in");
            checkOutDate = bunle.getString("check-out");
            city = (City) bunle.getSerializable("city");
            // When there are extras, a "city" entry must be among them, because its id is read
            // here without a check.
            cityId = String.valueOf(city.getCityid());  // 城市ID
            // Missing int extras read as 0, so these fields hold "0" rather than null.
            zoneId = String.valueOf(bunle.getInt("area"));  // 行政区ID
            minPrice = String.valueOf(bunle.getInt("miniprice"));  // 最低价格
            maxPrice = String.valueOf(bunle.getInt("maxprice"));  // 最高价格
            startDay = bunle.getString("startday");  // 日期

            star = bunle.getString("star");   // 酒店星级
            rate = (Rate) bunle.getSerializable("current");  // 当前币种
            if (null != rate) {
                currency = rate.getCode();
                CommonConstants.AppConfig.DEFAULT_CURRENCY = rate.getCode();
            }
        }


        searchCallback = new HotelSearchRefreshHandler(this);
        moreCallback = new HotelSearchHandler(this);



        initViews();


        searchHotels("");



    }
    /**
     * Runs after onCreate too. If the saved rate history's code differs from the current currency,
     * the price limits are re-derived for it and a second search follows the first. The global
     * default currency is not changed here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Rate rate2 = AppUtils.loadRateHistory(this);
        if(!rate2.getCode().equals(currency)) {
            rate = rate2;
            PriceRange.initDefaults();
            PriceRange.applyRate(rate);


            // 让最近选中项目生效
            if(PriceRange.selectedIndex != -1) {
                minPrice = String.valueOf(PriceRange.values()[PriceRange.selectedIndex].getMin());
                maxPrice = String.valueOf(PriceRange.values()[PriceRange.selectedIndex].getMax());

            }
            currency = rate.getCode();  // 重置当前币种
            searchHotels(hotelKeyword);
        }
    }
}
