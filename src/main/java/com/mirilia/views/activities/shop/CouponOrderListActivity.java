/*
 * Shows the user's order history in three swipeable tabs: to-be-used, refunded and all. onCreate
 * reads the user id, builds the pages in initViews and, if the network is up, calls loadOrders.
 * loadOrders' HTTP callbacks turn every outcome into a message for messageHandler, and the handler
 * calls setOrders or showEmptyState to update the views. setOrders refills the three list
 * instances that the adapters were built with, and it recomputes the badge count of pending
 * coupons. The destroyed flag and onDestroy's removal of queued messages keep a late response from
 * touching views after the screen is gone.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.service.common.config.CommonConstants;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.adapters3.OrderListAdapter;
import com.mirilia.views.custom_views.CustomViewPager;
import com.mirilia.views.custom_views.LoadingDialog2;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Handles clicks on the back button and tab headers itself, and implements CommentCallback for the
 * refunded and all-orders adapters, reacting only to request code 45.
 */
public class CouponOrderListActivity extends MangerActivity implements View.OnClickListener, CommentCallback {


    /**
     * Shown by onCreate before the first load and dismissed by every handler branch and by
     * onDestroy.
     */
    LoadingDialog2 loader;
    Activity activity = this;
    /**
     * Filled in initViews in tab order (to-be-used, refunded, all) before the pager adapter is
     * created, so a page index here matches the indexes used by selectTab and onClick.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    private RelativeLayout tabToBeUsedLayout, tabRefundedLayout, tabAllLayout;
    private TextView backButton, tabToBeUsedText, tabRefundedText, tabAllText, badgeText;
    private View tabToBeUsedIndicator, tabRefundedIndicator, tabAllIndicator;
    private CustomViewPager pager;
    private ListView toBeUsedListView, refundedListView, allOrdersListView;
    /**
     * setOrders clears and refills these same instances instead of replacing them, and each one
     * was passed to its adapter in initViews.
     */
    private ArrayList<Order> toBeUsedOrders = new ArrayList<Order>(), refundedOrders = new ArrayList<Order>(), allOrders = new ArrayList<Order>();
    private String tabNames[] = {"Tobeused", "refunded", "all"};
    private ImageView emptyImage;
    private TextView emptyText;
    OrderListAdapter toBeUsedAdapter, refundedAdapter, allOrdersAdapter;
    private AddressBookDoc addressBookDoc;
    /**
     * Read once in onCreate and reused for every reload from onSuccess and onActivityResult.
     */
    int userId;
    /**
     * The empty layout inside each inflated page, separate from the shared emptyImage and
     * emptyText of the activity layout.
     */
    LinearLayout toBeUsedEmptyLayout, refundedEmptyLayout, allEmptyLayout;

    /**
     * handler配置
     */
    private final int MSG_ORDERS_LOADED = 100,
    MSG_NETWORK_FAILED = 300,
    MSG_EMPTY = 400,
    MSG_PARSE_ERROR = 500;
    /**
     * True until the handler has processed its first message. After that, a network failure leaves
     * the current lists and empty views untouched.
     */
    boolean firstLoad = true;

    /**
     * Set in onDestroy so that a message already being dispatched does nothing once views may be
     * gone.
     */
    private boolean destroyed = false;

    /**
     * Both detail screens are started with REQUEST_ORDER_INFO. onActivityResult treats both codes
     * alike, reloading when the result asks for it.
     */
    private final int REQUEST_ORDER_INFO = 101,
    REQUEST_SHANHUI_INFO = 102;

    /**
     * Brings load results back to the thread that created the activity, so loadOrders' callbacks
     * never touch views themselves.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Without this check a response arriving after onDestroy would update views of a
            // finished activity.
            if (destroyed) {
                return;
            }

            // Every result except a later network failure first hides all three per-tab empty
            // layouts, and the branch below decides which ones reappear.
            if (msg.what != MSG_NETWORK_FAILED || firstLoad) {
                toBeUsedEmptyLayout.setVisibility(View.GONE);
                refundedEmptyLayout.setVisibility(View.GONE);
                allEmptyLayout.setVisibility(View.GONE);
            }

            switch (msg.what) {
                case MSG_EMPTY:
                    loader.dismiss();

                    // setOrders with an empty list turns on the to-be-used and refunded empty
                    // layouts, so the next two lines hide them again. Only the shared empty image
                    // and text then remain visible.
                    setOrders(new ArrayList<Order>());
                    toBeUsedEmptyLayout.setVisibility(View.GONE);
                    refundedEmptyLayout.setVisibility(View.GONE);

                    showEmptyState(true, R.drawable.common_empty_view, "No orders");

                    break;
                case MSG_ORDERS_LOADED:

                    loader.dismiss();

                    // Hides the shared empty notice from an earlier failure before the lists are
                    // filled.
                    showEmptyState(false, 0, "");

                    // obj holds the list that loadOrders attached to this message code.
                    ArrayList<Order> orderList = (ArrayList<Order>) msg.obj;

                    setOrders(orderList);


                    break;
                case MSG_NETWORK_FAILED:
                    loader.dismiss();

                    // On a later failure, the lists already on screen stay as they are, with no
                    // empty notice over them.
                    if (firstLoad) {

                        showEmptyState(true, R.drawable.common_empty_view, getString(R.string.network_not_available));
                    }

                    break;
                case MSG_PARSE_ERROR:

                    loader.dismiss();
                    showEmptyState(true, R.drawable.common_empty_view, "Data parse erro");

                    break;
                default:
            }

            // Cleared after any message, including empty and parse-error results, so only the very
            // first result counts as a first load.
            firstLoad = false;
        }

    };

    /**
     * Number of coupons with status 0 in state-3 orders, recomputed from zero on each setOrders
     * call and shown in badgeText.
     */
    int pendingCouponCount = 0;

    /**
     * 按订单状态分到各标签页，并统计待使用的优惠券数量
     */
    private void setOrders(ArrayList<Order> orderList) {

        allOrders.clear();
        refundedOrders.clear();
        toBeUsedOrders.clear();

        // Reset here so the badge counts only the list being applied, not earlier loads.
        pendingCouponCount = 0;


        // A null or empty list leaves all three lists empty, but the badge and empty layouts below
        // are still updated.
        if (!AppUtils.isCollectionEmpty(orderList)) {

            allOrders.addAll(orderList);

            for (int i = 0; i < orderList.size(); i++) {

                int orderState = orderList.get(i).getOrder_state();

                if (orderState == 3) {

                    toBeUsedOrders.add(orderList.get(i));

                    // For example, a state-3 order whose coupons have statuses 0, 0 and 2 adds 2
                    // to pendingCouponCount.
                    List<CouponOrder> couponOrderList = orderList.get(i).getCouponList();

                    if (!AppUtils.isCollectionEmpty(couponOrderList)) {
                        for (int j = 0; j < couponOrderList.size(); j++) {
                            if (couponOrderList.get(j).getStatus() == 0) {
                                pendingCouponCount++;
                            }
                        }
                    }

                } else if (orderState == 4 || orderState == 5 || orderState == 6) {


                    Order order = orderList.get(i);

                    List<CouponOrder> couponOrderList = order.getCouponList();

                    // Decides refund_num in order of precedence. Statuses 8, 8, 4 give 2 (the
                    // count of 8s), statuses 4, 4, 1 give 2 (the count of 4s), and statuses 1, 3
                    // give 2 (all others). An order with no coupons gets 0.
                    int refundedCount = 0, refundedByMerchantCount = 0, otherCount = 0;

                    if (!AppUtils.isCollectionEmpty(couponOrderList)) {

                        for (int j = 0; j < couponOrderList.size(); j++) {

                            if (couponOrderList.get(j).getStatus() == 8) {

                                refundedByMerchantCount++;

                            } else if (couponOrderList.get(j).getStatus() == 4) {

                                refundedCount++;

                            } else {

                                otherCount++;

                            }
                        }
                    }

                    if (refundedByMerchantCount > 0) {

                        order.setRefund_num(refundedByMerchantCount);

                    } else if (refundedByMerchantCount == 0 && refundedCount > 0) {

                        order.setRefund_num(refundedCount);

                    } else {

                        order.setRefund_num(otherCount);

                    }


                    refundedOrders.add(order);

                }
            }
        }
        // Example: 7 pending coupons show "7", 150 show "99+", and 0 hides the badge.
        if (pendingCouponCount <= 0) {

            badgeText.setVisibility(View.GONE);

        } else if (pendingCouponCount > 0 && pendingCouponCount < 100) {

            badgeText.setVisibility(View.VISIBLE);

            badgeText.setText("" + pendingCouponCount);
        } else {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("99+");
        }

        // The adapters get the refilled lists only after all sorting and refund counts are done.
        allOrdersAdapter.setOrders(allOrders);
        refundedAdapter.setOrders(refundedOrders);
        toBeUsedAdapter.setOrders(toBeUsedOrders);

        // Only the to-be-used and refunded tabs get their own empty layout here. An empty all tab
        // is covered by the shared empty state instead.
        if (AppUtils.isCollectionEmpty(toBeUsedOrders) && !AppUtils.isCollectionEmpty(refundedOrders)) {

            toBeUsedEmptyLayout.setVisibility(View.VISIBLE);

        } else if (AppUtils.isCollectionEmpty(toBeUsedOrders) && AppUtils.isCollectionEmpty(refundedOrders)) {

            toBeUsedEmptyLayout.setVisibility(View.VISIBLE);
            refundedEmptyLayout.setVisibility(View.VISIBLE);

        } else if (AppUtils.isCollectionEmpty(refundedOrders)) {

            refundedEmptyLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 显示或隐藏空额提示
     *
     * @param show 是否显示
     * @param text 提示内容
     */
    final void showEmptyState(boolean show, int resId, String text) {

        if (show) {

            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(resId);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(text);

        } else {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * 选择标签（页）
     */
    final void selectTab(int index) {


        tabToBeUsedText.setTextColor(getResources().getColor(R.color.default_text_color));
        tabToBeUsedText.setTextSize(15f);
        tabToBeUsedIndicator.setVisibility(View.GONE);


        tabRefundedText.setTextColor(getResources().getColor(R.color.default_text_color));
        tabRefundedText.setTextSize(15f);
        tabRefundedIndicator.setVisibility(View.GONE);


        tabAllText.setTextColor(getResources().getColor(R.color.default_text_color));
        tabAllText.setTextSize(15f);
        tabAllIndicator.setVisibility(View.GONE);

        switch (index) {
            case 0:

                tabToBeUsedText.setTextColor(getResources().getColor(R.color.primary_color));
                tabToBeUsedIndicator.setVisibility(View.VISIBLE);

                break;
            case 1:

                tabRefundedText.setTextColor(getResources().getColor(R.color.primary_color));
                tabRefundedIndicator.setVisibility(View.VISIBLE);

                break;
            case 2:

                tabAllText.setTextColor(getResources().getColor(R.color.primary_color));
                tabAllIndicator.setVisibility(View.VISIBLE);

                break;
            default:
        }

    }


    /**
     * 异步加载订单列表
     */
    final void loadOrders(int userId) {
        // The request carries the user id. Every outcome below is passed to messageHandler rather
        // than handled in place.
        final String json = JsonRequestUtils.buildOrdersHistoryRequest(userId, 200, "");

        HttpHelper.sendAsyncJsonRequest(CommonConstants.activeDomain.getMainDomain().toString(), json, new Callback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
                throwable.printStackTrace();
                messageHandler.sendEmptyMessage(MSG_NETWORK_FAILED);
                AppLog.verbose("MYORDER", "FAIL onFailure");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                AppLog.verbose("MYORDER", "json" + json);
                AppLog.verbose("MYORDER", "getMyOrder onResponse" + response.body().toString());
                // A non-success response closes its body unread and is reported as
                // MSG_NETWORK_FAILED, the same as a transport failure.
                if (response.isSuccessful()) {
                    // A JSONException from parsing becomes MSG_PARSE_ERROR, which dismisses the
                    // loader and shows the shared empty notice with that text.
                    try {
                        @SuppressWarnings("unchecked")
                        ArrayList<Order> orderList = (ArrayList<Order>) JsonRequestUtils.parseMyOrders(response.body().string());
                        // A null or empty parse result sends MSG_EMPTY instead of
                        // MSG_ORDERS_LOADED, and the handler then clears the lists and badge.
                        if (!AppUtils.isCollectionEmpty(orderList)) {
                            Message msg = new Message();
                            msg.what = MSG_ORDERS_LOADED;
                            msg.obj = orderList;
                            messageHandler.sendMessage(msg);
                            AppLog.verbose("MYORDER", "orderList:" + orderList.size());
                        } else {
                            messageHandler.sendEmptyMessage(MSG_EMPTY);
                            AppLog.verbose("MYORDER", "FAIL orderList is null");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        messageHandler.sendEmptyMessage(MSG_PARSE_ERROR);
                        AppLog.verbose("MYORDER", "FAIL JSONException");
                    }
                } else {
                    response.body().close();
                    messageHandler.sendEmptyMessage(MSG_NETWORK_FAILED);
                }
            }
        });
    }

    @Override
    public void onNotFound(final int requestCode) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (requestCode == 45) {

                    ToastUtil.showToast(activity, getString(R.string.network_not_available));

                }
            }
        });

    }

    @Override
    public void onSuccess(final int requestCode, ApiResponse<?> response) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (requestCode == 45) {

                    loadOrders(userId);

                }
            }
        });

    }

    @Override
    public void onError(final int requestCode) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (requestCode == 45) {

                    ToastUtil.showToast(activity, "Data parse erro");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ORDER_INFO && resultCode == RESULT_OK) {

            boolean needRequestAgain = data.getBooleanExtra("needRequestAgain", false);

            if (needRequestAgain) {

                loadOrders(userId);
            }

        } else if (requestCode == REQUEST_SHANHUI_INFO && resultCode == RESULT_OK) {

            boolean needRequestAgain = data.getBooleanExtra("needRequestAgain", false);

            if (needRequestAgain) {

                loadOrders(userId);
            }

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        overridePendingTransition(R.anim.keep, R.anim.activity_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:

                finish();

                overridePendingTransition(R.anim.keep, R.anim.activity_close);

                break;

            case R.id.tab_to_be_used_layout:

                pager.setCurrentItem(0, false);

                break;

            case R.id.tab_dismmed_layout:

                pager.setCurrentItem(1, false);

                break;

            case R.id.tab_all_layout:

                pager.setCurrentItem(2, false);

                break;

            default:
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        tabToBeUsedLayout = (RelativeLayout) findViewById(R.id.tab_to_be_used_layout);
        tabToBeUsedLayout.setOnClickListener(this);
        tabToBeUsedText = (TextView) findViewById(R.id.tab_to_be_used_text);
        badgeText = (TextView) findViewById(R.id.badge);
        tabToBeUsedIndicator = findViewById(R.id.tab_to_be_used_indicator);


        tabRefundedLayout = (RelativeLayout) findViewById(R.id.tab_dismmed_layout);
        tabRefundedLayout.setOnClickListener(this);
        tabRefundedText = (TextView) findViewById(R.id.tab_dismmed_titkle);
        tabRefundedIndicator = findViewById(R.id.tab_dismmed_indicator);


        tabAllLayout = (RelativeLayout) findViewById(R.id.tab_all_layout);
        tabAllLayout.setOnClickListener(this);
        tabAllText = (TextView) findViewById(R.id.tab_all_titkle);
        tabAllIndicator = findViewById(R.id.tab_all_indicator);


        pager = (CustomViewPager) findViewById(R.id.pager);
        pager.setSwipeEnabled(true);
        // A limit of 3 keeps all three pages alive, so each ListView and empty layout persists
        // while the user switches tabs.
        pager.setOffscreenPageLimit(3);


        /* Tobeused Tab */
        LayoutInflater inflater = getLayoutInflater();
        View toBeUsedView = inflater.inflate(R.layout.view_order_list, null);
        toBeUsedListView = (ListView) toBeUsedView.findViewById(R.id.order_listView);
        toBeUsedEmptyLayout = (LinearLayout) toBeUsedView.findViewById(R.id.empty_layout);

        toBeUsedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks at positions the adapter does not hold are ignored.
                if (position < toBeUsedAdapter.getCount()) {

                    Intent intent;

                    Order order = (Order) toBeUsedAdapter.getItem(position);

                    // Orders whose type is "shanhui" open ShanhuiOrderInfoActivity and all others
                    // open OrderInfoActivity. Both pass the order number and the order itself, and
                    // both use REQUEST_ORDER_INFO.
                    if (order != null && order.getType() != null && order.getType().equals("shanhui")) {

                        intent = new Intent(activity, ShanhuiOrderInfoActivity.class);
                        intent.putExtra("orderId", order.getOrder_number());
                        intent.putExtra("order", order);

                        startActivityForResult(intent, REQUEST_ORDER_INFO);


                    } else {

                        intent = new Intent(activity, OrderInfoActivity.class);
                        intent.putExtra("orderId", order.getOrder_number());
                        intent.putExtra("order", order);

                        startActivityForResult(intent, REQUEST_ORDER_INFO);
                    }

                    overridePendingTransition(R.anim.activity_open, R.anim.keep);

                }
            }
        });

        // Built with the same list instance that setOrders refills.
        toBeUsedAdapter = new OrderListAdapter(activity, toBeUsedOrders);
        toBeUsedListView.setAdapter(toBeUsedAdapter);


		/* Refunded tab */
        View refundedView = inflater.inflate(R.layout.view_order_list, null);
        refundedListView = (ListView) refundedView.findViewById(R.id.order_listView);
        refundedEmptyLayout = (LinearLayout) refundedView.findViewById(R.id.empty_layout);

        refundedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position < refundedAdapter.getCount()) {

                    Intent intent;

                    Order order = (Order) refundedAdapter.getItem(position);

                    if (order != null && order.getType() != null && order.getType().equals("shanhui")) {

                        intent = new Intent(activity, ShanhuiOrderInfoActivity.class);
                        intent.putExtra("orderId", order.getOrder_number());
                        intent.putExtra("order", order);

                        startActivityForResult(intent, REQUEST_ORDER_INFO);


                    } else {

                        intent = new Intent(activity, OrderInfoActivity.class);
                        intent.putExtra("orderId", order.getOrder_number());
                        intent.putExtra("order", order);

                        startActivityForResult(intent, REQUEST_ORDER_INFO);
                    }

                    overridePendingTransition(R.anim.activity_open, R.anim.keep);

                }
            }
        });
        refundedAdapter = new OrderListAdapter(activity, refundedOrders);
        // The refunded and all-orders adapters report back through this activity's CommentCallback
        // methods. The to-be-used adapter gets no callback.
        refundedAdapter.setCallback(this);
        refundedListView.setAdapter(refundedAdapter);


		/* All Orders Tab */
        View allView = inflater.inflate(R.layout.view_order_list, null);
        allOrdersListView = (ListView) allView.findViewById(R.id.order_listView);
        allEmptyLayout = (LinearLayout) allView.findViewById(R.id.empty_layout);
        allOrdersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position < allOrdersAdapter.getCount()) {

                    Intent intent;

                    Order order = (Order) allOrdersAdapter.getItem(position);

                    if (order != null && order.getType() != null && order.getType().equals("shanhui")) {

                        intent = new Intent(activity, ShanhuiOrderInfoActivity.class);
                        intent.putExtra("orderId", order.getOrder_number());
                        intent.putExtra("order", order);

                        startActivityForResult(intent, REQUEST_ORDER_INFO);


                    } else {

                        intent = new Intent(activity, OrderInfoActivity.class);
                        intent.putExtra("orderId", order.getOrder_number());
                        intent.putExtra("order", order);

                        startActivityForResult(intent, REQUEST_ORDER_INFO);
                    }

                }
            }
        });
        allOrdersAdapter = new OrderListAdapter(activity, allOrders);
        allOrdersAdapter.setCallback(this);
        allOrdersListView.setAdapter(allOrdersAdapter);


        // The order of these three calls fixes the tab index of each page.
        pageViews.add(toBeUsedView); // 将要
        pageViews.add(refundedView); // 退款
        pageViews.add(allView);      // 全部

        // Created only after pageViews holds all three pages.
        pager.setAdapter(new CouponOrderPagerAdapter(this));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // selectTab(0) is called directly so the first header is highlighted without depending on
        // the listener firing for the initial page.
        pager.setCurrentItem(0);
        selectTab(0);

        loader = new LoadingDialog2(this);

        // Shared empty views of the activity layout, used by showEmptyState for both first-load
        // and later results.
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_order_list);
        addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        userId = addressBookDoc.getContactUid();
        initViews();
        if (NetworkUtils.isNetworkAvailable(this)) {
            loader.show();
            loadOrders(userId);
        } else {
            showEmptyState(true, R.drawable.common_empty_view, getString(R.string.network_not_available));
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first and queued messages are then removed, so neither a pending nor a
        // dispatching result reaches the views. The loader is dismissed so its dialog does not
        // outlive the activity.
        destroyed = true;
        messageHandler.removeCallbacksAndMessages(null);
        loader.dismiss();
        super.onDestroy();
    }

}
