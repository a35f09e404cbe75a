/*
 * Polls the server for the coupon codes of one order, lists those with status 0, and tells the
 * caller whether that count changed. onCreate resolves the order id and coupon id from the intent,
 * preferring the serialized Order's number and, for "shanhui" orders, its shanhui id. setupViews
 * picks one of two polling tasks and runs it every 6 s on a daemon timer. Each tick creates a
 * CouponOrderPresenter that answers through the CommentCallback methods here. The requesting flag,
 * shared by the timer thread and the callbacks, blocks new ticks while a request is pending.
 * paused, onPause and onResume gate polling while the screen is hidden, and onDestroy cancels the
 * timer.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.coupon2.CouponOrderPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.adapters3.CouponAdapter2;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CouponOrderDetailActivity extends MangerActivity implements CommentCallback {
	private String	tag	= "CouponOrderDetailActivity";
	/**
	 * Stays -1 when the intent has no coupon_id and no shanhui order overrides it; it is then sent
	 * to the server as "-1".
	 */
	int couponId;
	String orderId;
	Order order;
	int userId;
	ListView listView;
	CouponAdapter2 adapter;
	Activity activity = this;
	/**
	 * Set before each request and cleared by every callback and by onResume. onSuccess sets it
	 * deliberately to stop further polling after a final result.
	 */
	boolean requesting = false;
	boolean paused = false;
	private AddressBookDoc addressBookDoc;
	
	LoadingDialog2	loadingDialog;
	LinearLayout	loadingLayout;
	private Timer timer;
	private TimerTask pollTask;
	/**
	 * initialCount is the size of the first non-empty status-0 list, and currentCount is the
	 * latest size. Comparing them yields needRequestAgain on every exit path.
	 */
	int initialCount = 0;
	int currentCount = 0;
	private TextView closeButton;
	private TextView statusText;
	private LinearLayout contentLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_order_display);

		order = (Order) getIntent().getSerializableExtra("order");
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		userId  = addressBookDoc.getContactUid();
		orderId = getIntent().getStringExtra("order_id");
		couponId = getIntent().getIntExtra("coupon_id", -1);
		
		// An Order carrying a number overrides the order_id extra.
		if (order != null && !TextUtil.isEmpty(order.getOrder_number())) {
			orderId = order.getOrder_number();
			if (!TextUtil.isEmpty(order.getType()) && order.getType()
					.equals("shanhui")) {
				couponId = order.getShanhui_id();
			}
		}
		
		setupViews();
	}

	private void setupViews() {
		closeButton = (TextView) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent ra = new Intent();
				// needRequestAgain is true when the current count of
				// status-0 coupons differs from the first non-empty count, e.g. 3 at start and 2
				// now.
				ra.putExtra("needRequestAgain", initialCount != currentCount);
				setResult(RESULT_OK, ra);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}});
		statusText = (TextView) findViewById(R.id.text_status_name);
		listView = (ListView) findViewById(R.id.list_order_display_items);
		contentLayout = (LinearLayout) findViewById(R.id.view_empty_notice);
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// A daemon timer thread does not keep the process alive on its own.
			timer = new Timer(true);
			if (!StringUtils.isEmpty(orderId)) {
				statusText.setText(getString(R.string.act_coup_order_displaying_orders));
				pollTask = new TimerTask() {
					@Override
					public void run() {
						// The check runs on the timer thread, and requesting is set immediately so
						// the next tick skips until a callback clears it.
						if (NetworkUtils.isNetworkAvailable(activity) && !requesting && !paused) {
							requesting = true;
		
							new CouponOrderPresenter(
									CouponOrderDetailActivity.this)
									.loadOrderCodeDetail(userId, ""
                                            + orderId, ""
                                            + couponId, 1);
						}
					}
				};
			} else if (order != null && !AppUtils.isCollectionEmpty(order
					.getGoodsList())) {
				statusText.setText(getString(R.string.act_coup_order_result));
				pollTask = new TimerTask() {
					@Override
					public void run() {
						if (NetworkUtils.isNetworkAvailable(activity) && !requesting && !paused) {
							requesting = true;
							
							new CouponOrderPresenter(
									CouponOrderDetailActivity.this)
									.loadOrderCodeDetail(userId, order
                                            .getOrder_number(), order
                                            .getGoodsList().get(0).getGoods_id(), 1);
						}
					}
				};
			} else {
				// With neither an order id nor goods, no task is scheduled and nothing is polled.
				ToastUtil
						.showToast(activity, R.string.common_no_order_show_err);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingLayout.setVisibility(View.GONE);
				}
			}
	
			if (pollTask != null) {
				loadingLayout = (LinearLayout) findViewById(R.id.common_layout_loading);;
				loadingDialog = new LoadingDialog2(this);
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
	            // The first request goes out after 100 ms, then every 6000 ms. UI changes happen
	            // only in the callbacks, through runOnUiThread.
	            timer.schedule(pollTask, 100, 6000);
			}
		}else{
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			// When offline, no timer is created and the empty-notice view is shown instead.
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNotFound(int requestCode) {
		// Clearing the flag lets the next tick retry.
		requesting = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(activity, R.string.act_notice_list_err_load);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onSuccess(int requestCode, final ApiResponse<?> response) {
		requesting = false;
		runOnUiThread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingLayout.setVisibility(View.GONE);
				}
				List<CouponOrder> data = (List<CouponOrder>) response.getData();
								 
				// Only status 0 entries are kept; for example, statuses [0, 2, 0] show two coupons
				// and set currentCount to 2.
				if(!AppUtils.isCollectionEmpty(data)){
					List<CouponOrder> data2 = new ArrayList<CouponOrder>();
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getStatus() == 0) {
							data2.add(data.get(i));
						}
					}
					if(!AppUtils.isCollectionEmpty(data2)){
						showCoupons(data2);
						// Set only once. A first result of 3 followed by a later result of 2
						// leaves 3 against 2, so the caller is asked to request again.
						if (initialCount == 0) {
	                        initialCount = data2.size();
	                    }
						currentCount = data2.size();
					}else{
						currentCount = 0;
						 ToastUtil.showToast(activity, R.string.act_coupon_order_remove);
						adapter = new CouponAdapter2(
                                activity, data2, orderId, order);
						listView.setAdapter(adapter);
						requesting = true;
						Intent ra = new Intent();
						ra.putExtra("needRequestAgain", initialCount != currentCount);
						setResult(RESULT_OK, ra);
						finish();
					}
				}else{
					// An empty response stops polling by leaving requesting true until onResume
					// clears it, but the screen stays open.
					currentCount = 0;
					requesting = true;
					ToastUtil.showToast(activity, R.string.act_notice_list_cannot_load);
				}
			}
		});
	}

	@Override
	public void onError(int requestCode) {
		requesting = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(activity, R.string.common_network_err);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingLayout.setVisibility(View.GONE);
				}
			}

		});
	}

	/**
	 * Every coupon is named after the order's first goods item. The adapter and footer are built
	 * only while there is no adapter or it is empty; later polls just replace its data. When the
	 * first entry's status is 3 or more, only that entry is shown. Lists from onSuccess hold only
	 * status 0 entries, so they take the full-list branch.
	 */
	protected void showCoupons(List<CouponOrder> data) {
		if (order != null && !AppUtils.isCollectionEmpty(order.getGoodsList())) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).setName(order.getGoodsList().get(0).getGoods_name());
			}
		}
		if(adapter == null || adapter.getCount() == 0){
			if(data.get(0).getStatus()<3){
				adapter = new CouponAdapter2(activity, data, orderId, order);
			}else{
				ArrayList<CouponOrder> list = new ArrayList<CouponOrder>();
				list.add(data.get(0));
				adapter = new CouponAdapter2(activity, list, orderId, order);
			}
			//列表末尾添加空白页脚
			TextView footerTv = new TextView(activity);
			footerTv.setText(" ");
			listView.addFooterView(footerTv);
			listView.setAdapter(adapter);
		}else{
			if(data.get(0).getStatus()<3){
				adapter.setOrders(data);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing both flags resumes polling, including after onSuccess has stopped it.
		paused = false;
		requesting = false;
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling the timer ends its thread and any further ticks.
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask = null;
        }
        if(loadingDialog != null){
			loadingDialog.dismiss();
		}
    }
	@Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Setting requesting too means a tick that is already running cannot start a request while
        // paused.
        requesting = true;
    }

	@Override
	public void onBackPressed() {
		// The result is set before finishing, so the caller gets the same needRequestAgain as from
		// the close button.
		Intent ra = new Intent();
		ra.putExtra("needRequestAgain", initialCount != currentCount);
		setResult(RESULT_OK, ra);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		super.onBackPressed();
	}

}
