/*
 * Shows one coupon order: it loads the order detail through CouponOrderPresenter, then fills the
 * ticket, food, coupon, merchant and price views and offers refund actions. onCreate takes an
 * order number from the intent, or from a passed Order, and the presenter answers through the
 * CommentCallback methods, which tell the first load (request code 11) apart from a refund
 * cancellation (request code 12). bindOrderData renders currentOrder; while it builds coupon rows,
 * createCouponView sets refundState and collects refundCouponCodes, and those two fields then
 * decide the refund button's label and what onClick does with it. needRequestAgain records whether
 * the calling screen should refresh; it triggers a reload in onResume and is returned as a result
 * extra when leaving.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.coupon2.CouponOrderPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.BusinessTicket.Food;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderInfoActivity extends MangerActivity implements OnClickListener, CommentCallback
{

	private TextView titleText;
	private ImageView ticketImage;
	private TextView ticketTitle;
	private TextView ticketPrice;
	private TextView originalPrice;
	private TextView typeText;
	private TextView expireDateText;
	/**
	 * One row per coupon in the order; it is cleared and refilled each time the order or a
	 * refund-cancel result is bound.
	 */
	LinearLayout couponListLayout;
	private RelativeLayout businessLayout;
	private TextView businessName;
	private TextView businessLocation;
	private TextView distanceText;
	private ImageView callButton;
	private TextView orderNumberText;
	private TextView orderDateText;
	private TextView couponCountText;
	private TextView totalPriceText;
	private TextView backButton;

	/**
	 * Shown only for the first load in onCreate and dismissed by whichever callback answers.
	 */
	LoadingDialog2 loadingDialog;
	/**
	 * Order being shown; it may start as the intent's Order and is replaced by every load response
	 * with a nonzero code, and all rendering and click handling read it.
	 */
	Order currentOrder;
	/**
	 * Order number sent with every load request and to the refund result screen; it comes from the
	 * intent extra or, when that is empty, from currentOrder.
	 */
	String orderId;
	int accountId;
	private LinearLayout ticketLayout;
	private LinearLayout ticketInfoLayout;
	private LinearLayout foodListLayout;

	/**
	 * Builds one food row; the row's price is the unit price multiplied by the count, prefixed
	 * with the ticket's display currency.
	 */
	private View createFoodView(BusinessTicket businessTicker, Food food)
	{
		View view = getLayoutInflater().inflate(R.layout.list_item_businessticket_info_foodlist, null);
		TextView nameText = (TextView) view.findViewById(R.id.food_name_text);
		TextView countText = (TextView) view.findViewById(R.id.num_text);
		TextView priceText = (TextView) view.findViewById(R.id.price_text);
		View divider1 = view.findViewById(R.id.divider1);
		View divider2 = view.findViewById(R.id.divider2);
		// A zero count renders the row as a centered gray title, with count, price and both
		// dividers hidden.
		if (food.getNum() == 0) {
			nameText.setGravity(Gravity.CENTER);
			nameText.setTextColor(getResources().getColor(R.color.gray_dark));
			nameText.setText(food.getName());
			nameText.setTextSize(16);
			countText.setVisibility(View.GONE);
			priceText.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
		} else {
			AppLog.verbose("food", "name:" + food.getName());
			nameText.setText(food.getName());
			countText.setText(food.getNum() + "X");
			// A price of zero or below hides the price but keeps the count, for example "2X".
			if (food.getPrice() <= 0) {
				priceText.setVisibility(View.GONE);
			} else {
				// For example a price of 4 and a count of 3 shows the currency followed by 12.
				priceText.setText(businessTicker.getShow_currency() + (food.getPrice() * food.getNum()));
			}
		}
		return view;
	}

	/**
	 * Summary set while coupon rows are built: 1 from status 8, 2 from status 4, 3 from status 3,
	 * otherwise 0; with several coupons the last matching one wins, and bindOrderData and onClick
	 * use it to pick the refund action.
	 */
	int refundState;

	/**
	 * Coupon codes of the status 8 rows; it must be a fresh list before createCouponView runs,
	 * because that case adds to it, and it is the list sent when a refund is cancelled.
	 */
	List<String> refundCouponCodes;

	/**
	 * Builds one coupon row: the code is shown, the barcode image is always hidden, and the coupon
	 * status picks the label, colours and, for status 8 and 9, a button that opens the refund
	 * result screen.
	 */
	private View createCouponView(final CouponOrder order, int position)
	{
		View view = getLayoutInflater().inflate(R.layout.list_item_coupon, null);
		TextView codeTagText = (TextView) view.findViewById(R.id.code_tag_text);
		final TextView actionBtn = (TextView) view.findViewById(R.id.action_btn);
		final TextView statusText = (TextView) view.findViewById(R.id.code_text);
		statusText.setTextSize(15);
		TextView couponStatusText = (TextView) view.findViewById(R.id.coupon_status_text);
		ImageView codeImg = (ImageView) view.findViewById(R.id.mbarcode_img);
		codeImg.setVisibility(View.GONE);
		codeTagText.setText(getString(R.string.coupon_code) + " ");
		statusText.setText(order.getCoupon_code());
		// Statuses 1, 6 and 7 share one branch; any status outside 0 to 10 leaves the row with
		// only the code shown.
		switch (order.getStatus()) {
			case 0: {
				couponStatusText.setText(getString(R.string.order_state_unknown));
				couponStatusText.setTextColor(getResources().getColor(
						R.color.orange)); // 设置状态字体颜色
			}
				break;
			case 1:
			case 6:
			case 7: {
				couponStatusText.setText(getString(R.string.confimed));
				codeTagText.setTextColor(getResources()
						.getColor(R.color.green_status));
				statusText.setTextColor(getResources()
						.getColor(R.color.green_status));
			}
				break;
			case 2: {
				couponStatusText.setText(getString(R.string.order_used));
				codeTagText.setTextColor(getResources()
						.getColor(R.color.green_status));
				statusText.setTextColor(getResources()
						.getColor(R.color.green_status));
			}
				break;
			case 3: {
				// Status 3 replaces the coupon code with the refund_pending text; refundState 3
				// matches none of the refundState checks, so only the order state then decides the
				// refund button.
				refundState = 3;
				couponStatusText.setText("");
				statusText.setText(getString(R.string.refund_pending));
				codeTagText.setTextColor(getResources()
						.getColor(R.color.green_status));
				statusText.setTextColor(getResources()
						.getColor(R.color.green_status));
			}
				break;
			case 4: {
				// refundState 2 makes the refund button show the detail action.
				refundState = 2;
				couponStatusText.setText(getString(R.string.repay_fail));
				couponStatusText.setTextColor(getResources()
						.getColor(R.color.orange)); // 设置状态字体颜色
			}
				break;
			case 5: {
				couponStatusText.setText(getString(R.string.repayed));
				codeTagText.setTextColor(getResources()
						.getColor(R.color.green_status));
				statusText.setTextColor(getResources()
						.getColor(R.color.green_status));
			}
				break;
			case 8: {
				// Rows with an action button get 10dp of padding on top and a third of it below,
				// using integer division, so 30px of padding gives 10px.
				statusText.setPadding(0, padding, 0, padding * 1 / 3);
				codeTagText.setPadding(padding, padding, 0, padding * 1 / 3);
				// refundState 1 makes the refund button offer to cancel the refund for the codes
				// collected here.
				refundState = 1;
				refundCouponCodes.add(order.getCoupon_code());
				couponStatusText.setText(getString(R.string.have_applied_repayment));
				couponStatusText.setTextColor(getResources()
						.getColor(R.color.orange));
				actionBtn.setVisibility(View.VISIBLE);
				// The row's button and its code text both open the refund result screen for this
				// coupon code within the current order.
				OnClickListener go = new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(activity,
								OrderRefundResultActivity.class);
						intent.putExtra("coupon_code", order.getCoupon_code());
						intent.putExtra("orderid", orderId);
						activity.startActivity(intent);
						activity.overridePendingTransition(
								R.anim.slide_left_in, R.anim.no_anim);
					}
				};
				actionBtn.setOnClickListener(go);
				statusText.setOnClickListener(go);
			}
				break;

			// Status 9 shows the use_comments_title text but opens the same refund result screen
			// as status 8, and it leaves refundState unchanged.
			case 9: {
				statusText.setPadding(0, padding, 0, padding * 1 / 3);
				codeTagText.setPadding(padding, padding, 0, padding * 1 / 3);
				couponStatusText.setText(getString(R.string.use_comments_title));
				codeTagText.setTextColor(getResources()
						.getColor(R.color.green_status));
				statusText.setTextColor(getResources()
						.getColor(R.color.green_status));
				actionBtn.setVisibility(View.VISIBLE);
				OnClickListener click = new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(activity,
								OrderRefundResultActivity.class);
						intent.putExtra("coupon_code", order.getCoupon_code());
						intent.putExtra("orderid", orderId);
						activity.startActivity(intent);
						activity.overridePendingTransition(
								R.anim.slide_left_in, R.anim.no_anim);
					}
				};
				actionBtn.setOnClickListener(click);
				statusText.setOnClickListener(click);
			}

				break;
			case 10: {
				couponStatusText.setText(getString(R.string.order_paid_off));
				codeTagText.setTextColor(getResources()
						.getColor(R.color.green_status));
				statusText.setTextColor(getResources()
						.getColor(R.color.green_status));
			}
				break;
			default:
				break;
		}
		return view;
	}

	/**
	 * Supplies the account id (contact uid) used for every request and the display options used to
	 * load the ticket image.
	 */
	private AddressBookDoc imageOptions;

	/**
	 * Context for dialogs, toasts and intents that are created inside anonymous listeners.
	 */
	Activity activity = OrderInfoActivity.this;
	TextView refundButton;
	private LinearLayout platCouponLayout;
	private LinearLayout actPriceLayout;
	private TextView platCouponPrice;
	private TextView actPrice;
	/**
	 * 10dp converted to pixels in onCreate, used only by the coupon rows that have an action
	 * button.
	 */
	private int padding;
	private LinearLayout emptyLayout;
	private TextView statusText;
	private ImageView emptyImage;
	private TextView emptyText;
	/**
	 * Request codes passed to the presenter and echoed back to the callbacks, so one callback set
	 * can serve both the load and the refund cancellation.
	 */
	private final int loadRequestCode = 11;
	private final int refundRequestCode = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		// The account id must be read before any request, because every presenter call sends it.
		imageOptions = AppApplication.getInstance(this).getAddressBookDoc();
		accountId = imageOptions.getContactUid();
		padding = ScreenUtils.dpToPx((Context) this, 10.0F);
		// A passed Order is only a fallback for the order number; nothing is shown until the load
		// response arrives.
		currentOrder = (Order) getIntent().getSerializableExtra("order");
		orderId = getIntent().getStringExtra("orderId");
		initViews();
		// The "orderId" extra wins; the Order's order number is used only when the extra is
		// missing or empty.
		if (TextUtil.isEmpty(orderId)) {
			if (currentOrder != null) {
				orderId = currentOrder.getOrder_number();
			}
		}
		// The load needs both a network and an order number; if either is missing, the network
		// error empty state is shown and no request is made.
		if (NetworkUtils.isNetworkAvailable(this) && !TextUtil.isEmpty(orderId)) {
			loadingDialog.show();
			CouponOrderPresenter presenter = new CouponOrderPresenter(OrderInfoActivity.this);
			presenter.loadCouponOrderDetail(accountId, orderId, loadRequestCode);
		} else {
			showEmptyState(true, R.drawable.message_error, getString(R.string.network_disconnected_prompt));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads silently, without the loading dialog, when an earlier step marked the data as
		// possibly stale, for example after returning from the refund screen.
		if (needRequestAgain) {
			if (NetworkUtils.isNetworkAvailable(this) && !TextUtil.isEmpty(orderId)) {
				CouponOrderPresenter presenter = new CouponOrderPresenter(OrderInfoActivity.this);
				presenter.loadCouponOrderDetail(accountId, orderId, loadRequestCode);
			}
		}
	}

	/**
	 * True when the order state may have changed here; it is returned to the caller as the
	 * "needRequestAgain" extra on leaving.
	 */
	boolean needRequestAgain = false;

	public OrderInfoActivity()
	{
		super();
		this.needRequestAgain = false;
		this.refundState = 0;

	}

	/**
	 * Must run before anything touches the view fields or loadingDialog; the refund button starts
	 * hidden until bindOrderData decides on it.
	 */
	private void initViews()
	{
		backButton = (TextView) findViewById(R.id.left_btn);
		backButton.setOnClickListener(this);
		ticketLayout = (LinearLayout) findViewById(R.id.order_ticket_layout);
		ticketLayout.setOnClickListener(this);
		ticketInfoLayout = (LinearLayout) findViewById(R.id.ticket_info_layout);
		ticketImage = (ImageView) findViewById(R.id.ticket_image);
		ticketTitle = (TextView) findViewById(R.id.ticket_title_text);
		ticketPrice = (TextView) findViewById(R.id.ticket_price_text);
		originalPrice = (TextView) findViewById(R.id.original_price_text);
		typeText = (TextView) findViewById(R.id.type_text);
		this.expireDateText = (TextView) findViewById(R.id.expired_text);
		this.refundButton = (TextView) findViewById(R.id.refund_btn);
		this.statusText = (TextView) findViewById(R.id.status_text);
		this.titleText = (TextView) findViewById(R.id.title_text);
		this.refundButton.setOnClickListener(this);
		refundButton.setVisibility(View.GONE);
		couponListLayout = (LinearLayout) findViewById(R.id.coupon_list_layout);
		businessLayout = (RelativeLayout) findViewById(R.id.business_item);
		businessLayout.setOnClickListener(this);
		businessName = (TextView) findViewById(R.id.business_name);
		businessLocation = (TextView) findViewById(R.id.location_text);
		distanceText = (TextView) findViewById(R.id.distance_text);
		callButton = (ImageView) findViewById(R.id.call_btn);
		callButton.setOnClickListener(this);
		foodListLayout = (LinearLayout) findViewById(R.id.food_list_layout);
		orderNumberText = (TextView) findViewById(R.id.order_number_text);
		orderDateText = (TextView) findViewById(R.id.order_date_text);
		couponCountText = (TextView) findViewById(R.id.coupon_count_text);
		totalPriceText = (TextView) findViewById(R.id.total_price_text);
		loadingDialog = new LoadingDialog2(this);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		this.emptyText = (TextView) findViewById(R.id.empty_text);
		this.emptyImage = (ImageView) findViewById(R.id.empty_image);
		platCouponLayout = (LinearLayout) findViewById(R.id.plat_coupon_layout);
		actPriceLayout = (LinearLayout) findViewById(R.id.act_price_layout);
		this.platCouponPrice = (TextView) findViewById(R.id.plat_coupon_price_text);
		this.actPrice = (TextView) findViewById(R.id.act_price_text);
	}

	/**
	 * Toggles the empty layout together with its image and text; drawId and text are used only
	 * when showing it.
	 */
	final void showEmptyState(boolean show, int drawId, String text)
	{
		if (show) {
			this.emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(drawId);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(text);
		} else {
			this.emptyLayout.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders currentOrder; the first coupon supplies the ticket header and expiry date, and the
	 * refund button state depends on the rows built here.
	 */
	final void bindOrderData()
	{
		// An order without coupons is left unrendered, because the header, expiry and refund logic
		// all read the first coupon.
		if (currentOrder == null || AppUtils.isCollectionEmpty(currentOrder.getCouponList())) {
			return;
		}
		CouponOrder firstCoupon = currentOrder.getCouponList().get(0);
		BusinessTicket businessTicker = firstCoupon.getCoupon();
		if (businessTicker != null) {
			String url = businessTicker.getPic();
			if (TextUtil.isEmpty(businessTicker.getPic())) {
				url = "";
			}
			ImageLoader.getInstance().displayImage(AppConfig.buildSecureImageUrl(url), ticketImage, imageOptions.displayOptions);
			ticketTitle.setText(businessTicker.getTitle());
		
			// The limited price is shown only when limit price, limit count and limit period are
			// all positive; otherwise the buy price is shown.
			if(businessTicker.getLimit_price()>0 && businessTicker.getLimit_num()>0 && businessTicker.getLimit_period()>0){
				ticketPrice.setText(businessTicker.getShow_currency() + businessTicker.getLimit_price());
			}else{				
				ticketPrice.setText(businessTicker.getShow_currency() + businessTicker.getBuy_money());
			}
			originalPrice.setText(businessTicker.getShow_currency() + businessTicker.getUse_money());
			// The use price is drawn struck through as the original price next to the paid price.
			originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			foodListLayout.removeAllViews();
			if (!AppUtils.isCollectionEmpty(businessTicker.getFoodList())) {
				for (int i = 0; i < businessTicker.getFoodList().size(); i++) {
					View foodView = createFoodView(businessTicker, businessTicker.getFoodList().get(i));
					foodListLayout.addView(foodView);
				}

			}else{
				// With no foods, the list and its divider are hidden; a later bind with foods does
				// not show them again.
				foodListLayout.setVisibility(View.GONE);
				findViewById(R.id.food_list_divider).setVisibility(View.GONE);
			}

			// Only the exact type "money" shows the cash label; an empty or any other type shows
			// the goods label.
			if ((!TextUtil.isEmpty(businessTicker.getType()) && businessTicker.getType().equals("money"))) {
				typeText.setText(getResources().getString(R.string.coupon_type_cash));
			} else {
				typeText.setText(getResources().getString(R.string.coupon_type_goods));
			}
		}
		// Both refund fields are reset before the coupon rows are rebuilt, so a rebind does not
		// keep codes or state from the previous response.
		refundCouponCodes = new ArrayList<String>();
		refundState = 0;
		couponListLayout.removeAllViews();
		for (int i = 0; i < currentOrder.getCouponList().size(); i++) {
			View couponView = createCouponView(currentOrder.getCouponList().get(i), i);
			couponListLayout.addView(couponView);
		}

		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
		// Etm is in seconds and is multiplied by 1000 for Date; for example an etm of 86400
		// becomes 86,400,000 ms.
		expireDateText.setText(getString(R.string.expire_time) + formatter.format(new Date((long) (firstCoupon.getEtm() * 1000.0))));

		// The first branch that matches wins, so an order state of 3 with refundState 1 shows the
		// cancel label, not the apply label.
		int orderState = currentOrder.getOrder_state();
		if (orderState == 3 && refundState == 0) {
			this.refundButton.setVisibility(View.VISIBLE);
			refundButton.setBackgroundResource(R.drawable.green_button_bg);
			refundButton.setText(getString(R.string.apply_for_refund));
			refundButton.setBackgroundResource(R.drawable.green_button_bg);
		} else if (orderState == 4 || refundState == 1) {
			this.refundButton.setVisibility(View.VISIBLE);
			refundButton.setBackgroundResource(R.drawable.gray_btn_bg);
			refundButton.setText(getString(R.string.cancel));
			refundButton.setBackgroundResource(R.drawable.green_button_bg);
		} else if (orderState == 5 || refundState == 2) {
			this.refundButton.setVisibility(View.VISIBLE);
			refundButton.setBackgroundResource(R.drawable.gray_btn_bg);
			refundButton.setText(getString(R.string.detail));
			refundButton.setBackgroundResource(R.drawable.green_button_bg);
		} else {
			this.refundButton.setVisibility(View.GONE);
		}

		Business business = currentOrder.getBusiness();
		if (business != null) {
			businessName.setText(business.getName());
			businessLocation.setText(business.getLocation());

			// Distance needs a stored location and a business latitude; otherwise "300m" is shown.
			FeedLink location_result = LocationDBService.getInstance(activity).getLocation();
			if (location_result != null && business != null && !TextUtil.isEmpty(business.getLat())) {
				DecimalFormat decimalFormat = null;
				double distance = 0;
				try {
					decimalFormat = new DecimalFormat("##");

					// The stored location's url and title fields and the business lng and lat are
					// parsed as doubles; any unparsable value lands in the catch and shows "300m".
					distance = GeoUtil.greatCircleDistance(
							Double.valueOf(location_result.getUrl()),
							Double.valueOf(location_result.getTitle()),
							Double.valueOf(business.getLng()),
							Double.valueOf(business.getLat()));
					// Above 1000 the distance is shown in whole km, so 3400 becomes "3km"; from
					// 100 to 1000 in whole metres, so 450 becomes "450m" and exactly 1000 becomes
					// "1000m"; below 100 it is "<100m".
					if (distance > 1000) {
						String distanceText_ = decimalFormat.format(distance / 1000);
						distanceText.setText(distanceText_ + "km");
					} else {
						if (distance < 100) {
							distanceText.setText("<100m");
						} else {
							String distanceText_ = decimalFormat.format(distance);
							distanceText.setText(distanceText_ + "m");
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					distanceText.setText("300m");
				}
			} else {
				distanceText.setText("300m");
			}
		}

		orderNumberText.setText(currentOrder.getOrder_number());
		SimpleDateFormat formatter2 = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
		// Order_date is passed to Date unchanged, so it is read as milliseconds, unlike the
		// coupon's etm.
		orderDateText.setText(formatter2.format(new Date(currentOrder.getOrder_date())));
		couponCountText.setText("" + currentOrder.getCouponList().size());
		// Total price is divided by 100 before formatting, so 1250 becomes 12.5; the goods list
		// needs at least one entry.
		totalPriceText.setText(currentOrder.getCurrency() + AppUtils.formatDouble(currentOrder.getGoodsList().get(0).getTotal_price() / 100.0));
		// The platform coupon and actual price rows appear only when a nonzero platform coupon
		// price is present; the actual price is also divided by 100.
		if (currentOrder.getPlat_coupon_price() != 0) {
			platCouponPrice.setText("-" + currentOrder.getCurrency() + AppUtils.formatDouble(currentOrder.getPlat_coupon_price()));
			actPrice.setText(currentOrder.getCurrency() + AppUtils.formatDouble(currentOrder.getAct_price()/100.0));
			platCouponLayout.setVisibility(View.VISIBLE);
			actPriceLayout.setVisibility(View.VISIBLE);
		} else {
			platCouponLayout.setVisibility(View.GONE);
			actPriceLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNotFound(final int requestCode)
	{
		// Every callback posts its work with runOnUiThread, so the presenter may call it from any
		// thread.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				loadingDialog.dismiss();
				// A failed load shows the network empty state; a failed refund cancellation
				// re-enables the button disabled before the request and shows a toast.
				if (requestCode == loadRequestCode) {
					showEmptyState(true, R.drawable.message_error, getString(R.string.network_disconnected_prompt));
				} else if (requestCode == refundRequestCode) {
					refundButton.setClickable(true);
					ToastUtil.showToast(activity, getString(R.string.network_disconnected_prompt));
				}
			}
		});

	}

	@Override
	public void onSuccess(final int requestCode, final ApiResponse<?> response)
	{
		this.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				loadingDialog.dismiss();
				if (requestCode == loadRequestCode) {
					showEmptyState(false, 0, "");
					// Only a nonzero response code makes the data replace currentOrder; a zero
					// code shows the "Data is empty" state.
					if (response.getCode() != 0) {
						if (currentOrder != null && response.getData() != null) {
							// A reload that returns a different order state marks the caller's
							// list for refresh.
							needRequestAgain = (currentOrder.getOrder_state() != ((Order) response.getData()).getOrder_state());
						}
						currentOrder = (Order) response.getData();
						bindOrderData();
					} else {
						showEmptyState(true, R.drawable.message_error, "Data is empty");
					}
				} else if (requestCode == refundRequestCode) {
					// After a refund cancellation the button is enabled again and relabelled, and
					// the rows are rebuilt from the local order without a reload, with refundState
					// and the code list reset.
					refundButton.setClickable(true);
					refundButton.setText(getString(R.string.apply_for_refund));
					refundState = 0;
					couponListLayout.removeAllViews();
					refundCouponCodes = new ArrayList<String>();
					for (int i = 0; i < currentOrder.getCouponList().size(); i++) {
						CouponOrder co = currentOrder.getCouponList().get(i);
						// coupons waiting for a refund go back to their unconfirmed state
						if (co.getStatus() == 8) {
							co.setStatus(0);
							currentOrder.setOrder_state(3);
						}
						View couponView = createCouponView(co, i);
						couponListLayout.addView(couponView);
					}
				}
			}
		});
	}

	@Override
	public void onError(final int requestCode)
	{
		this.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				loadingDialog.dismiss();
				if (requestCode == loadRequestCode) {
					// A failed load replaces the page with the empty state; a failed refund
					// cancellation keeps the page and only re-enables the button.
					showEmptyState(true, R.drawable.message_error, "Data parse erro");
				} else if (requestCode == refundRequestCode) {
					refundButton.setClickable(true);
					ToastUtil.showToast(activity, "Data parse erro");
				}
			}
		});

	}

	/**
	 * Returns the same "needRequestAgain" result as the back button in onClick.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("needRequestAgain", needRequestAgain);
		this.setResult(Activity.RESULT_OK, data);
		OrderInfoActivity.this.finish();
		OrderInfoActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.slide_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id) {
			case R.id.left_btn:{
				Intent data = new Intent();
				data.putExtra("needRequestAgain", needRequestAgain);
				this.setResult(Activity.RESULT_OK, data);
				OrderInfoActivity.this.finish();
			OrderInfoActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.slide_right_out);
			}
			break;
			// Opening the merchant, dialing or opening the ticket clears needRequestAgain, so
			// returning from those screens does not reload the order.
			case R.id.business_item: {
				if (currentOrder != null && currentOrder.getBusiness() != null) {
					needRequestAgain = false;
					
					Intent intent = new Intent(activity,
							YelpDetailActivity.class);
					
					intent.putExtra("yelp", currentOrder.getBusiness());
					intent.putExtra("BusinessId", currentOrder.getBusiness().getBusinessId());
					intent.putExtra("PfType", currentOrder.getBusiness().getPfType());
					
					startActivity(intent);
					OrderInfoActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.no_anim);
				}
			}
			break;
			case R.id.call_btn: {
				if (currentOrder != null && currentOrder.getBusiness() != null && !TextUtil.isEmpty(currentOrder.getBusiness().getTel())) {
					// Only a non-empty phone number opens the dialer, prefilled with a tel: URI.
					Uri telUri = Uri.parse("tel:" + currentOrder.getBusiness().getTel());
					Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
					startActivity(intent);
					OrderInfoActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.no_anim);
					needRequestAgain = false;
				}
			}
			break;
			case R.id.order_ticket_layout: {
				if (currentOrder == null) {
					return;
				}
				// The ticket detail is opened with the id of the first coupon's ticket, the same
				// ticket shown in the header.
				if (currentOrder != null && !AppUtils.isCollectionEmpty(currentOrder.getCouponList()) && currentOrder.getCouponList().get(0).getCoupon() != null) {
					Intent intent = new Intent(activity, BusinessTickerDetailActivity.class);
					intent.putExtra("businessTicker_id", currentOrder.getCouponList().get(0).getCoupon().getId());
					startActivity(intent);
					OrderInfoActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.no_anim);
					needRequestAgain = false;
				}
			}
			break;
			case R.id.refund_btn: {
				if (currentOrder == null) {
					return;
				}
				int orderState = currentOrder.getOrder_state();
				// These checks mirror the label chosen in bindOrderData: apply for a refund,
				// cancel a pending refund, or view the refund result.
				if (orderState == 3 && refundState == 0) {

					Intent intent = new Intent(activity, OrderRefundActivity.class);
					intent.putExtra("order", currentOrder);
					startActivity(intent);
					OrderInfoActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.no_anim);
					// The refund screen may change the order, so onResume reloads it on return.
					needRequestAgain = true;
				} else if (orderState == 4 || refundState == 1) {
					// Cancelling needs at least one collected status 8 code; the positive button
					// disables the refund button until a callback re-enables it.
					if (!AppUtils.isCollectionEmpty(refundCouponCodes)) {
						String positiveText = getResources().getString(R.string.confirm);
						final ConfirmDialog dialog = new ConfirmDialog(activity, "Refund CanceL", "Cancel this order refund?", false, false);
						dialog.setPositiveButton(positiveText, new OnClickListener() {

							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
								needRequestAgain = true;
								refundButton.setClickable(false);
								CouponOrderPresenter presenter = new CouponOrderPresenter(OrderInfoActivity.this);
								// Sends the order number, actual price and collected codes; the
								// answer comes back through the callbacks with refundRequestCode.
								presenter.cancelRefund(accountId, currentOrder.getOrder_number(), (float) currentOrder.getAct_price(), refundCouponCodes, refundRequestCode);

							}
						});
						dialog.setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {

							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
							}
						});
					}
				} else if (orderState == 5 || refundState == 2) {
					// The refund result screen is opened for the whole order, without a coupon
					// code, unlike the coupon row buttons.
					Intent intent = new Intent(activity, OrderRefundResultActivity.class);
					intent.putExtra("orderid", currentOrder.getOrder_number());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.no_anim);
					needRequestAgain = false;
				}
			}
			break;
			default:
				break;
		}
	}
}
