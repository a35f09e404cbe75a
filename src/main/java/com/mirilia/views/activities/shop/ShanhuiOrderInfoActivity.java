/*
 * Shows the details of one order: its number, coupon code, prices, date, status, and the business
 * with its distance from the user. onCreate takes an Order and/or an order id from the intent,
 * renders any passed Order at once through showOrder, and asks CouponOrderPresenter for fresh
 * details. The reply reaches onSuccess, which swaps in the returned Order and signals
 * updateHandler to fill the business section. Taps go to onClick, which can dial the business,
 * open its detail screen, or finish with a needRequestAgain result for the caller.
 */
package com.mirilia.views.activities.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.coupon2.CouponOrderPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.Order;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.MangerActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 	shanhui Order detail
 *
 */
public class ShanhuiOrderInfoActivity extends MangerActivity implements
		View.OnClickListener, CommentCallback {

	private AddressBookDoc addressBook;
	private int userId;
	private int marginPx;
	// views
	private TextView backButton;
	private ImageView callButton;
	private RelativeLayout businessLayout;
	private TextView orderNumberText;
	private TextView orderDateText;
	private TextView salePriceText;
	private TextView actualPriceText;
	private TextView discountText;
	TextView businessNameText;
	TextView businessLocationText;
	private TextView orderTotalText;
	private TextView couponCodeText;
	private TextView statusText;
	TextView distanceText;
	private LinearLayout platCouponLayout;
	private TextView platCouponText;

	/**
	 * Passed with each detail request and checked in onSuccess to recognise its reply.
	 */
	private final int REQUEST_ORDER_INFO = 11;

	private String orderId;

	Order order;
	LocationDBService locationProvider;

	/**
	 * onResume reloads only when this is true. The back button returns it to the caller as a
	 * result extra.
	 */
	boolean needRequestAgain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_shanhui);
		addressBook = AppApplication.getInstance(this).getAddressBookDoc();
		userId = addressBook.getContactUid();
		marginPx = ScreenUtils.dipToPx((Context) this, 10.0f);
		locationProvider = LocationDBService.getInstance(this);
		// load order from intent
		Intent intent = getIntent();
		// May be null when the caller passes only "orderId". In that case nothing is rendered
		// until a reply arrives.
		order = (Order) intent.getSerializableExtra("order");
		orderId = intent.getStringExtra("orderId");
		bindViews();

		// When no id was passed, the id is taken from the passed order's number, so a request can
		// still be made.
		if (TextUtil.isEmpty(orderId) && order != null) {
			orderId = order.getOrder_number();
		}

		// Without a network or an id, no request is made and only the intent's order, if any, is
		// shown.
		if (NetworkUtils.isNetworkAvailable(this)
				&& !TextUtil.isEmpty(orderId)) {
			new CouponOrderPresenter(this).loadCouponOrderDetail(userId,
					orderId, REQUEST_ORDER_INFO);
		}

		if (order != null) {
			showOrder();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, but the flag starts false, so the first load is
		// not sent twice.
		if (needRequestAgain && NetworkUtils.isNetworkAvailable(this)
				&& !TextUtil.isEmpty(orderId)) {
			new CouponOrderPresenter(this).loadCouponOrderDetail(userId,
					orderId, REQUEST_ORDER_INFO);
		}
	}

	private void bindViews() {
		backButton = (TextView) findViewById(R.id.top_left_btn);
		backButton.setOnClickListener(this);
		businessLayout = (RelativeLayout) findViewById(R.id.business_name_layout);
		businessLayout.setOnClickListener(this);
		callButton = (ImageView) findViewById(R.id.call_btn);
		callButton.setOnClickListener(this);
		orderNumberText = (TextView) findViewById(R.id.order_number_text);
		orderDateText = (TextView) findViewById(R.id.order_date_text);

		salePriceText = (TextView) findViewById(R.id.price_text);
		actualPriceText = (TextView) findViewById(R.id.actual_price_text);
		discountText = (TextView) findViewById(R.id.discount_text);
		businessNameText = (TextView) findViewById(R.id.business_text);
		businessLocationText = (TextView) findViewById(R.id.location_text);

		orderTotalText = (TextView) findViewById(R.id.order_text);
		couponCodeText = (TextView) findViewById(R.id.order_num_text);
		statusText = (TextView) findViewById(R.id.status_text);
		distanceText = (TextView) findViewById(R.id.distance_text);

		platCouponLayout = (LinearLayout) findViewById(R.id.plat_coupon_layout);
		platCouponText = (TextView) findViewById(R.id.plat_coupon_text);
	}

	private void showOrder() {
		orderNumberText.setText(order.getOrder_number());
		if (!AppUtils.isCollectionEmpty(order.getCouponList())
				&& order.getCouponList().size() > 0) {
			couponCodeText.setText(order.getCouponList().get(0)
					.getCoupon_code());
		}
		// Amounts are in cents, so 1250 is shown as 12.5 after division, in whatever form
		// formatDouble gives.
		salePriceText
				.setText("$" + AppUtils.formatDouble(
						order.getSale_price() / 100.0));
		actualPriceText.setText("$ " + AppUtils.formatDouble(
				order.getAct_price() / 100.0));
		orderTotalText
				.setText("$" + AppUtils.formatDouble(
						order.getAct_price() / 100.0));
		// Treats the order date as epoch milliseconds and prints day.month.year with a 24-hour
		// time.
		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
		orderDateText.setText(formatter.format(new Date(order.getOrder_date())));

		// The platform coupon price is subtracted without dividing by 100. For example, sale 2000,
		// paid 1500 and coupon 2 give 5.0 - 2 = 3.0.
		discountText.setText("-$"
				+ AppUtils.formatDouble((order.getSale_price() - order
						.getAct_price()) / 100.0 - order.getPlat_coupon_price()));
		if (order.getPlat_coupon_price() != 0) {
			platCouponText.setText(String.format(getResources().getString(
					R.string.plat_coupon_price), AppUtils.formatDouble(order.getPlat_coupon_price())));
			platCouponLayout.setVisibility(View.VISIBLE);
		} else {
			platCouponLayout.setVisibility(View.GONE);
		}
		// State 7 shows "paying" in red, and state 3 shows "paid". Any other state leaves the
		// status text untouched.
		if (order.getOrder_state() == 7) {
			statusText.setText(getString(R.string.paying));
			statusText.setTextColor(getResources().getColor(R.color.red_f3));
		} else if (order.getOrder_state() == 3) {
			statusText.setText(getResources().getString(R.string.paid));
		}
	}

	@Override
	public void onSuccess(int requestCode, ApiResponse<?> response) {
		// On success get order information
		if (requestCode == REQUEST_ORDER_INFO
				&& response.getCode() != 0) {
			// Only a non-zero response code is taken as data. The message hands the view updates
			// to updateHandler's thread.
			order = (Order) response.getData();
			updateHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Failed or missing lookups are ignored, so the screen keeps whatever showOrder displayed.
	 */
	@Override
	public void onNotFound(int requestCode) {

	}

	@Override
	public void onError(int requestCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_btn:
			if (order != null
					&& order.getBusiness() != null
					&& !TextUtil.isEmpty(order.getBusiness().getTel())) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call.
				Uri uri = Uri.parse("tel:" + order.getBusiness().getTel());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				this.startActivity(intent);
				overridePendingTransition(R.anim.horizontal_in,
						R.anim.horizontal_out);
				needRequestAgain = false;
			}
			break;
		case R.id.business_name_layout:
			if (order != null && order.getBusiness() != null) {
				needRequestAgain = false;
				Intent intent = new Intent(this, YelpDetailActivity.class);
				intent.putExtra("yelp", order.getBusiness());
				intent.putExtra("BusinessId",
						order.getBusiness().getBusinessId());
				intent.putExtra("PfType", order.getBusiness().getPfType());
				startActivity(intent);
				overridePendingTransition(R.anim.horizontal_in,
						R.anim.horizontal_out);
			}
			break;
		case R.id.top_left_btn:
			// Returns RESULT_OK with the current needRequestAgain flag, so the caller can decide
			// whether to reload.
			Intent intent = new Intent();
			intent.putExtra("needRequestAgain", needRequestAgain);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.horizontal_out,
					R.anim.right_in_remain);
			break;
		default:
			break;
		}
	}

	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Uses the order stored by onSuccess, and fills only the business name, location and
			// distance. The other fields keep the values set by showOrder.
			Business business = order.getBusiness();
			if (business != null) {
				businessNameText.setText(business.getName());
				businessLocationText.setText(business.getLocation());
				FeedLink myLocation = locationProvider.getLocation();

				if (myLocation != null && business != null
						&& !TextUtil.isEmpty(business.getLat())) {
					try {
						// The "##" pattern prints no decimals, so distances are rounded to whole
						// units.
						DecimalFormat df = new DecimalFormat("##");
						// The user's coordinates come from the FeedLink url and title, and the
						// business's from its lng and lat, in that argument order.
						double distance = GeoUtil.greatCircleDistance(
								Double.valueOf(myLocation.getUrl()),
								Double.valueOf(myLocation.getTitle()),
								Double.valueOf(business.getLng()),
								Double.valueOf(business.getLat()));
						// Example: 2450 m gives 2.45, which prints as "2km". 356.7 m prints as
						// "357m", and anything under 100 m prints as "<100m".
						if (distance > 1000) {
							String s = df.format(distance / 1000);
							distanceText.setText(s + "km");
						} else if (distance < 100) {
							distanceText.setText("<100m");
						} else {
							String s = df.format(distance);
							distanceText.setText(s + "m");
						}
					} catch (Exception e) {
						// unparsable coordinates leave the distance empty
					}
				}
			}
		}
	};
}
