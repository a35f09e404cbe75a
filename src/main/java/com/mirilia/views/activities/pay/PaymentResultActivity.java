/*
 * Shows the result screen after an order is paid and lists the coupon codes issued for that order.
 * onCreate reads the business, order id, shanhui id, discount type and share type from the intent.
 * It then shows a loading dialog and asks CouponOrderPresenter for the order's codes. The answer
 * comes back through the CommentCallback methods, which move onto the UI thread, fill
 * couponContainer or show an error toast, and hide the loader. A Handler turns a message with what
 * 1 and a JSONObject into a share dialog. The back, done and coupon-list controls all close the
 * earlier order screens before finishing.
 */
package com.mirilia.views.activities.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.coupon2.CouponOrderPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.message.util.DensityUtils;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.activities.shop.BusinessTickerDetailActivity;
import com.mirilia.views.activities.shop.CouponOrderListActivity;
import com.mirilia.views.activities.shop.YelpDetailActivity;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.ShareDialog;

import java.util.List;

import org.json.JSONObject;

public class PaymentResultActivity extends BaseImageLoadActivity implements CommentCallback {

	private static final String TAG = PaymentResultActivity.class.getSimpleName();

	// title bar
	private TextView backButton;
	
	// 商家名
	private TextView shopNameText;
	// 文字提示
	private TextView statusText;
	// 提示文字
	TextView titleText;
	/**
	 * Filled from the response data in onSuccess and read by showCouponCodes; it stays null until
	 * a successful answer arrives.
	 */
	List<CouponOrder> couponOrders;
	// container to display coupon codes
	private LinearLayout couponContainer;
	
	// 'couponlist' layout
	private LinearLayout couponListButton;
	// 'done' button
	private LinearLayout doneButton;
	

	private Business business;
	private BusinessTicket businessTicket;
	
	private String orderId;
	private int shanhuiId;// for shanhui order
	
	/**
	 * A positive value picks the voucher success text and sends shanhuiId with the code request;
	 * zero or less sends the first ticket's id instead.
	 */
	private int discountType;
	
	private int userId;
	private ShareDialog shareDialog;
	private LoadingDialog2 loadingDialog;
	private final int flag =1;
	String shareType = "";
	Handler handler = null;
	
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);
		
		Bundle data = getIntent().getExtras();
		if (data != null) {
			business = (Business) data.getSerializable("business");
			orderId = data.getString("orderid");
			shanhuiId = data.getInt("shanhui_id", 0);
			// Missing keys default to 0, so without "dicount_type" the ticket-based branch below
			// is taken.
			discountType = data.getInt("dicount_type", 0);
			shareType = data.getString("type");	
			
			// 取BusinessTicket集合的第一个元素
			if (business != null && !CollectionUtils.isEmpty(business.getTicketList())) {
				businessTicket = business.getTicketList().get(0);
			}
		}
		// Sent as the first argument of the order code request.
		userId = AppApplication.getInstance(getApplicationContext()).getAddressBookDoc().getUserId();
		
		// Must run before showLoading and the statusText calls below, because it creates
		// loadingDialog and looks up statusText; swapping the order would dereference null fields.
		initWidget();
		// activity showLoading
		showLoading();
		// The third request argument depends on discountType: shanhuiId when it is positive,
		// otherwise the id of the first ticket of the business, or 0 like an unset shanhuiId when
		// there is no business or it has no tickets.
		if (discountType > 0) {
			statusText.setText(this.getResources().getString(
					R.string.setup_voucher_success));
			// 异步请求获取  voucher_key
			new CouponOrderPresenter(this).loadOrderCodeDetail(userId, orderId, String.valueOf(shanhuiId), 1);
		}else {
			statusText.setText(this.getResources().getString(
					R.string.payment_result_prompt));
			// 异步请求获取  voucher_key
			new CouponOrderPresenter(this).loadOrderCodeDetail(userId, orderId, String.valueOf(businessTicket != null ? businessTicket.getId() : 0), 1);
		}
		titleText = (TextView) findViewById(R.id.payment_result_title);
		
		// 根据TextView的行数调整字体大小
		ViewTreeObserver vto = titleText.getViewTreeObserver();
		// The listener stays registered, so the fitting is recomputed before every draw, including
		// after the title text changes.
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Usable width excludes compound padding (drawables and padding), so the text is
				// fitted to the area where it is actually drawn.
				int width = titleText.getWidth() - titleText.getCompoundPaddingLeft() - titleText.getCompoundPaddingRight();
				TextPaint paint = new TextPaint(titleText.getPaint());
				String text = titleText.getText().toString();
				// 根据行数修改字体的大小
				int textSize = 17;
				paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
				// Shrinks 1sp at a time until the single-line width fits or the size reaches 1sp.
				// For example, if the text measures 320px at 17sp in a 300px area, it tries 16sp,
				// then 15sp, and so on, stopping at the first size that measures 300px or less.
				while (textSize > 1 && paint.measureText(text) > width) {
					textSize--;
					paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
				}
				// TextView.setTextSize(float) takes scaled pixels, which matches the
				// COMPLEX_UNIT_SP measurement above. Returning true lets the current draw go
				// ahead.
				titleText.setTextSize(textSize);
				return true;
			}
		});
        // The thread is handed this activity; the handler created below accepts only what 1 with a
        // JSONObject payload.
        new PaymentResultThread(this).start();
		
        handler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		// Messages with any other what value are ignored.
        		switch(msg.what){
        			case 1:
        				JSONObject jsonObj = (JSONObject) msg.obj;
        				showShareInfo(jsonObj);
        				break;
        		}
        		
        	}
        };
		
	}
	
	// 关闭之前的一些关联Activity
	final void closeRelatedActivities() {
		// 关闭提交订单界面
		ActivityStack.getInstance().finishActivity(SubmitOrderActivity.currentActivity);
		// 关闭确认订单界面
		ActivityStack.getInstance().finishActivity(ConfirmOrderActivity.currentActivity);
		// 关闭子商家+shanhui 详情界面
		ActivityStack.getInstance().finishActivity(BusinessTickerDetailActivity.currentActivity);
		// YelpDetailActivity is reached through its instance field rather than currentActivity.
		// After these four screens are finished, a broadcast with the continue-buying action is
		// sent for receivers elsewhere.
		ActivityStack.getInstance().finishActivity(YelpDetailActivity.instance);
		
        // 继续购买
        this.sendBroadcast(new Intent("com.mirilia.CONTUNIEBUY"));
	
	}
	

	/**
	 * show shareDialog
	 * 
	 * @param businessId
	 */
	private void showShareDialog(String businessId, String businessImg, String businessName, String shareMessage, String shareUrl) {
		// Id, image and URL must all be non-empty, or no dialog appears. Name and message may be
		// empty.
		if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(businessImg) || TextUtils.isEmpty(shareUrl)) return;
		
		// Created once and reused, so a later share only replaces the info on the same dialog.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
		}
		// set share info
		shareDialog.setShareInfo(businessId, businessImg, businessName,shareMessage, shareType , orderId,shareUrl);
		shareDialog.show();
	}
	
	
	/**
	 * check share json data
	 * 
	 * @param shareInfoJson
	 */
	private void showShareInfo(JSONObject shareInfoJson) {
		if(shareInfoJson == null){
			LogHelper.info(TAG, "shareInfoJson == null");
			return;
		}
		try {
			// getJSONObject throws when "Event" is missing; the catch below only prints it.
			// optString yields "" for absent keys, which showShareDialog then rejects.
			JSONObject jsonObj = shareInfoJson.getJSONObject("Event");
			String businessId = jsonObj.optString("id");
			String businessImg = jsonObj.optString("main_pic");
			String businessName = jsonObj.optString("title");
			String shareMessage = jsonObj.optString("share_title");
			String shareUrl = jsonObj.optString("url");
			showShareDialog(businessId, businessImg, businessName,
					shareMessage, shareUrl);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * show code list 
	 */
	final void showCouponCodes() {
		// Rows are inflated without a parent and given explicit 60dp-high, full-width params when
		// added.
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (!CollectionUtils.isEmpty(couponOrders)) {
			// Status 3 on the first order replaces the whole code list with one row holding the
			// order_status00 text, with its divider hidden.
			if (couponOrders.get(0).getStatus() == 3) {
				
				View itemView = li.inflate(R.layout.voucher_code_layout_item, null);
				View lineView = itemView
						.findViewById(R.id.pay_result_line);
				lineView.setVisibility(View.INVISIBLE);
						TextView textView = (TextView) itemView.findViewById(R.id.pay_result_vouchercode_text);
						textView.setText(this.getResources().getString(R.string.order_status00));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DensityUtils.dpToPx(this, 60.0F));
					couponContainer.addView(itemView, params);
			} else {
				// One row per order. Only the last row hides its divider, so with 3 orders rows 0
				// and 1 show a line and row 2 does not.
				for (int i = 0; i < couponOrders.size(); i++) {
					View itemView = li.inflate(R.layout.voucher_code_layout_item, null);
					View lineView = itemView.findViewById(R.id.pay_result_line);
					if (i == couponOrders.size() - 1) {
						lineView.setVisibility(View.INVISIBLE);
					}
					TextView textView = (TextView) itemView
							.findViewById(R.id.pay_result_vouchercode_text);
					textView.setText(String.format(
							getString(R.string.voucher_code_hint),
							couponOrders.get(i).getCoupon_code()));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DensityUtils.dpToPx(this, 60.0F));
					couponContainer.addView(itemView, params);
				}
			}	
		}
	}
	
	/**
	 * show loading
	 */
	private void showLoading() {
		// Relies on initWidget having created loadingDialog.
		loadingDialog.showLoading();
	}
	
	/**
	 * close loading
	 */
	final void hideLoading() {
		loadingDialog.hideLoading();
	}
	
	/**
	 * init Widget
	 */
	private void initWidget() {
		// Each view is looked up, and its listener attached, only while the field is still null,
		// so a second call does not register listeners again.
		if (backButton == null) {
			backButton = (TextView) this.findViewById(R.id.back_button);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					closeRelatedActivities();
					finish();
				}
			});
		}
		
		if (shopNameText == null) {
			shopNameText = (TextView) this.findViewById(R.id.pay_result_product_title);

			// Without a business the shop name keeps its layout text.
			if (business != null) {
				shopNameText.setText(String.format(getResources()
						.getString(R.string.payment_result_shop_name),
						business.getName()));
			}
		}
		
		if (statusText == null) {
			statusText = (TextView) this.findViewById(R.id.pay_result_text);
		}
		
		if (couponContainer == null) {
			couponContainer = (LinearLayout) this.findViewById(R.id.coupon_code_container);
		}
		
		if (couponListButton == null) {
			couponListButton = (LinearLayout) this.findViewById(R.id.pay_result_couponlist_button);
			// Opens the coupon order list, then closes the related screens and this one, so back
			// from the list does not return here.
			couponListButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent paymentResultIntent = new Intent(PaymentResultActivity.this,CouponOrderListActivity.class);
					startActivity(paymentResultIntent);
					overridePendingTransition(R.anim.next_right_in, R.anim.next_right_out);
					closeRelatedActivities();
					finish();
				}
			});
		}
		
		if (doneButton == null) {
			doneButton = (LinearLayout) this.findViewById(R.id.pay_result_done_button);
			doneButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					closeRelatedActivities();
					finish();
				}
			});
		}
		
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2(this);
		}
	}

	
	/**
	 * get voucher_key failure
	 */
	@Override
	public void onNotFound(int status) {
		// The work is posted with runOnUiThread so views are touched on the main thread whichever
		// thread the presenter calls from.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ToastUtil.showToast(PaymentResultActivity.this, getResources().getString(R.string.error_tips));
				hideLoading();
			}
		});
	}

	/**
	 *  get voucher_key success
	 */
	@Override
	public void onSuccess(int status, final ApiResponse<?> response) {
		runOnUiThread(new Runnable() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// The data is cast unchecked to a CouponOrder list. A null or empty list shows the
				// error toast instead of codes, and the loader is hidden in both cases.
				couponOrders = (List<CouponOrder>) response.getData();
				if (!AppUtils.isCollectionEmpty(couponOrders)) {
					showCouponCodes();
				}else {
					ToastUtil.showToast(PaymentResultActivity.this, getResources().getString(R.string.error_tips));
				}
				hideLoading();
			}
		});
	}

	/**
	 * get voucher_key failure
	 */
	@Override
	public void onError(int status) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ToastUtil.showToast(PaymentResultActivity.this, getResources().getString(R.string.error_tips));
				hideLoading();
			}
		});
	}
	
	/**
	 * Back also closes the related order screens before the default back handling finishes this
	 * one.
	 */
	@Override
	public void onBackPressed() {
		closeRelatedActivities();
		super.onBackPressed();
	}

}
