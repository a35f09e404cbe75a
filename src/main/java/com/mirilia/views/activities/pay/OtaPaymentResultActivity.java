/*
 * Shows the result of a placed hotel order, using the order, hotel name and accept/bed_food extras
 * sent by OtaConfirmOrderActivity, and lets the user open the order list or leave. onCreate reads
 * the extras and, only when an order was passed, wires the buttons in initViews and fills the
 * summary in bindResultInfo. Each exit path also calls finishRelatedActivities, which asks
 * ActivityStack to finish the submit, confirm and hotel-detail screens through their static
 * references.
 */
package com.mirilia.views.activities.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.ToOrder;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.utils.DateUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.activities.ota.HoteOrderListActivity;
import com.mirilia.views.activities.ota.HotelDetailActivity;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.HashMap;

/**
 * 酒店付款结果显示
 * 
 */
public class OtaPaymentResultActivity extends BaseImageLoadActivity implements CommentCallback {

	/**
	 * 日期
	 */
	private TextView dateText;
	/**
	 * 晚数
	 */
	private TextView nightsText;
	/**
	 * 酒店名称
	 */
	private TextView hotelNameText;
	/**
	 * 房间信息
	 */
	private TextView roomInfoText;
	/**
	 * 我的订单按钮
	 */
	private LinearLayout orderListLayout;
	/**
	 * 返回主页按钮
	 */
	private LinearLayout backHomeLayout;
	/**
	 * 公共返回键
	 */
	private TextView backButton;
	/**
	 * 订单信息
	 */
	private ToOrder toOrder;
	/**
	 * 房间信息map
	 */
	private HashMap<String, Facility> roomHashMap;
	/**
	 * 加载对话框
	 */
	private LoadingDialog2 loadingView;
	/**
	 * 酒店名称
	 */
	private String hotelName;
	private String acceptInfo;
	private String bedFoodInfo;

	/**
	 * 绑定View
	 */
	private void initViews() {
		hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
		dateText = (TextView) findViewById(R.id.date_text);
		nightsText = (TextView) findViewById(R.id.nights_text);
		roomInfoText = (TextView) findViewById(R.id.room_info_text);
		orderListLayout = (LinearLayout) findViewById(R.id.my_order_layout);
		orderListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OtaPaymentResultActivity.this, HoteOrderListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.appear, R.anim.hold);
				// After starting the order list, this closes the earlier booking screens and then
				// this page.
				finishRelatedActivities();
				finish();
			}
		});
		backHomeLayout = (LinearLayout) findViewById(R.id.back_home_layout);
		backHomeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishRelatedActivities();
				finish();
			}
		});
	}

	/**
	 * 显示订单的详细信息
	 * 
	 */
	private void bindResultInfo() {
		hotelNameText.setText(hotelName);
		try {
			// Uses the same conversion as the confirm page: yyyy-MM-dd dates are shown as
			// dd.MM.yyyy joined by "~", and a parse failure leaves the date text unchanged.
			long checkInLong = Long.valueOf(DateUtil.toUnixSeconds(toOrder.getCheck_in(), "yyyy-MM-dd"));
			long checkOutLong = Long.valueOf(DateUtil.toUnixSeconds(toOrder.getCheck_out(), "yyyy-MM-dd"));
			dateText.setText(DateUtil.formatUnixTimestamp(checkInLong + "", "dd.MM.yyyy") + "~" + DateUtil.formatUnixTimestamp(checkOutLong + "", "dd.MM.yyyy"));
		} catch (Exception ex) {
		}
		// No space is inserted here, so 3 nights shows as "3" directly followed by the nights
		// string.
		nightsText.setText(toOrder.getNum() + getResources().getString(R.string.nights));
		// 房间信息
		// 包含早餐
		String breakFastKey = toOrder.getRoom().getIncludebreakfastqty2() + "";
		String bedKey = toOrder.getRoom().getBedtype();
		roomHashMap = toOrder.getRoomHashMap();
		if (roomHashMap.containsKey(breakFastKey + "includebreakfastqty2")) {
			roomHashMap.get(breakFastKey + "includebreakfastqty2").getNote();
		}
		// 床是什么类型的
		if (roomHashMap.containsKey(bedKey + "bedtype")) {
			roomHashMap.get(bedKey + "bedtype").getNote();
		}
		// Shows the bed_food text, a newline, then the guest-list size and "room".
		roomInfoText.setText(bedFoodInfo + "\n" + toOrder.getFirstlist().size() + "room");
	}

	/**
	 * 将订单前面一系列的界面finish
	 */
	final void finishRelatedActivities() {
		ActivityStack.getInstance().finishActivity(OtaSubmitOrderActivity.instance);
		// currentActivity is cleared in the confirm page's onDestroy, so it refers to that screen
		// only while it is alive.
		ActivityStack.getInstance().finishActivity(OtaConfirmOrderActivity.currentActivity);
		ActivityStack.getInstance().finishActivity(HotelDetailActivity.instance);
	}

	@Override
	public void onNotFound(int code) {

	}

	@Override
	public void onSuccess(int resultCode, ApiResponse<?> result) {

	}

	@Override
	public void onError(int resultCode) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ota_payment_result);
		// 返回按钮
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this page and then the earlier booking screens, the same cleanup the
				// home button does.
				finish();
				finishRelatedActivities();
			}
		});
		// The loading dialog is created and hidden at once; nothing else on this page shows it.
		loadingView = new LoadingDialog2(this);
		loadingView.hideLoading();
		// 接收传递进来的ToOrder
		toOrder = (ToOrder) getIntent().getSerializableExtra("toOrder");
		acceptInfo = getIntent().getStringExtra("accept");
		bedFoodInfo = getIntent().getStringExtra("bed_food");
		hotelName = getIntent().getStringExtra("hotelName");
		// Without a toOrder extra, neither the buttons nor the summary are set up, and only the
		// back button responds.
		if (toOrder != null) {
			initViews();
			bindResultInfo();// 显示数据
		}
	}
}
