/*
 * Lets the user pick which coupons of an order to refund and why, then submits the refund.
 * onCreate reads the Order from the "order" extra and adds a pre-checked row for each coupon with
 * status 0, adding an even share of the order price to a running total for each row. Clicks toggle
 * coupon codes in selectedCoupons and reason labels in checkedItems. Submit requires at least one
 * coupon and one reason (a typed remark counts as a reason), then sends both through
 * CouponOrderPresenter under requestCode. The CommentCallback methods act only on that request
 * code, and on success they open OrderRefundResultActivity with the order number and close this
 * screen.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.coupon2.CouponOrderPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.MangerActivity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择退款原因界面
 */
public class OrderRefundActivity extends MangerActivity implements OnClickListener, CommentCallback {
	
	private TextView backView;
	
	private LinearLayout couponContainer;
	private TextView totalPriceText;
	
	private RelativeLayout firstItemLayout;
	private TextView firstItemText;
	private ImageView firstItemCheck;
	
	private RelativeLayout secondItemLayout;
	private TextView secondItemText;
	private ImageView secondItemCheck;
	
	private RelativeLayout thirdItemLayout;
	private TextView thirdItemText;
	private ImageView thirdItemCheck;
	
	private RelativeLayout fourthItemLayout;
	private TextView fourthItemText;
	private ImageView fourthItemCheck;
	
	private RelativeLayout fifthItemLayout;
	private TextView fifthItemText;
	private ImageView fifthItemCheck;
	
	private RelativeLayout sixthItemLayout;
	private TextView sixthItemText;
	private ImageView sixthItemCheck;
	
	private EditText remarkInput;
	
	private Button submitButton;
	
	/**
	 * Null when the intent has no "order" extra; onCreate then adds no coupon rows, so submit
	 * stops at the empty-coupon check before order is read.
	 */
	Order order;
	
    Activity activity = this;
    
    private AddressBookDoc addressBookDoc;
    private int userId;
    
    private final String logTag = OrderRefundActivity.class.getSimpleName();
    
    /**
     * Passed to the presenter and compared in every callback, so responses for other request codes
     * are ignored here.
     */
    private final int requestCode = 11;
    
    /**
     * Per-coupon refund share. onCreate replaces the starting value whenever the order has
     * coupons, and that is also the only case in which coupon rows add it to the total.
     */
    float couponPrice = 125.2f;
    /**
     * Running sum of couponPrice over the selected coupons; each toggle adjusts it step by step,
     * and it is never recomputed from selectedCoupons.
     */
    float selectedTotal = 0;
    
    /**
     * Checked reason labels, each mapped to itself and used as a set; keys are the row's current
     * text, so a toggle finds its entry only if the label is unchanged between clicks.
     */
    Map<String, String> checkedItems = new HashMap<String, String>();
    /**
     * Selected coupon codes, each mapped to itself and used as a set.
     */
    Map<String, String> selectedCoupons = new HashMap<String, String>();
    
    
	
	/**
	 * Must run after setContentView and before addCouponView, which appends to couponContainer and
	 * writes totalPriceText.
	 */
	private void initViews() {
		backView = findViewById(R.id.tv_backbutton);
		backView.setOnClickListener(this);
		
		couponContainer = findViewById(R.id.refund_product_container);
		totalPriceText = findViewById(R.id.tv_total_money);
		
		// set the order checkbox items
		firstItemLayout = findViewById(R.id.refund_reason_A);
		firstItemLayout.setOnClickListener(this);
		firstItemText = findViewById(R.id.tv_reason_A);
		firstItemCheck = findViewById(R.id.iv_reason_A);
		
		secondItemLayout = findViewById(R.id.refund_reason_B);
		secondItemLayout.setOnClickListener(this);
		secondItemText = findViewById(R.id.tv_reason_B);
		secondItemCheck = findViewById(R.id.iv_reason_B);
		
		thirdItemLayout = findViewById(R.id.refund_reason_C);
		thirdItemLayout.setOnClickListener(this);
		thirdItemText = findViewById(R.id.tv_reason_C);
		thirdItemCheck = findViewById(R.id.iv_reason_C);
		
		fourthItemLayout = findViewById(R.id.refund_reason_D);
		fourthItemLayout.setOnClickListener(this);
		fourthItemText = findViewById(R.id.tv_reason_D);
		fourthItemCheck = findViewById(R.id.iv_reason_D);
		
		fifthItemLayout = findViewById(R.id.refund_reason_E);
		fifthItemLayout.setOnClickListener(this);
		fifthItemText = findViewById(R.id.tv_reason_E);
		fifthItemCheck = findViewById(R.id.iv_reason_E);
		
		sixthItemLayout = findViewById(R.id.refund_reason_F);
		sixthItemLayout.setOnClickListener(this);
		sixthItemText = findViewById(R.id.tv_reason_F);
		sixthItemCheck = findViewById(R.id.iv_reason_F);
		
		remarkInput = findViewById(R.id.et_new_reason);
		
		submitButton = findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}
	
	
	/**
	 * Rounds half-up to two decimals through BigDecimal to hide float drift from repeated += and
	 * -=. For example, 250.39999 becomes 250.40, shown as "$250.4" because floatValue drops the
	 * trailing zero.
	 */
	private void updateTotalPrice(float selectedTotal) {
		BigDecimal bd = new BigDecimal(selectedTotal);
		bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
		float total = bd.floatValue();
		
		totalPriceText.setText("$" + total);
	}
	
	/**
	 * Inflates one coupon row and starts it as selected, adding couponPrice to the total, then
	 * appends it to couponContainer. The row's listener later moves the same code in or out of
	 * selectedCoupons and moves couponPrice in or out of the total.
	 */
	private void addCouponView(final String couponCode) {
		View groupOrderItem = getLayoutInflater().inflate(R.layout.item_shop_order_group_process, null);
		
		TextView couponCodeKey = (TextView)groupOrderItem.findViewById(R.id.order_service_key);
		final TextView couponCodeValue = (TextView)groupOrderItem.findViewById(R.id.order_service_value);
		couponCodeValue.setTextSize(15f);
		final ImageView checkIcon = (ImageView)groupOrderItem.findViewById(R.id.iv_select);
		
		couponCodeKey.setText(getString(R.string.text_offer_menu) + "  ");
		couponCodeValue.setText(couponCode);
		
		checkIcon.setImageResource(R.drawable.ic_checked_orange);
		
		// set default select all coupons for refund
		selectedCoupons.put(couponCode, couponCode);
		selectedTotal += couponPrice;
		updateTotalPrice(selectedTotal);
		
		// bind the selection event
		groupOrderItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// toggle the check status
				if (selectedCoupons.containsKey(couponCode)) {
					selectedCoupons.remove(couponCode);
					selectedTotal -= couponPrice;
					updateTotalPrice(selectedTotal);
					checkIcon.setImageResource(R.drawable.ic_circle);
				} else {
					selectedCoupons.put(couponCode, couponCode);
					selectedTotal += couponPrice;
					updateTotalPrice(selectedTotal);
					checkIcon.setImageResource(R.drawable.ic_checked_orange);
				}
			}
		});
		
		couponContainer.addView(groupOrderItem);
	}
	
	
	// api callback
	@Override
	public void onNotFound(final int code) {
		// Callbacks may arrive off the main thread, so each one posts to runOnUiThread before
		// touching views or showing a toast.
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(code == requestCode){
					ToastUtil.showToast(activity, getString(R.string.http_error_not_found));
				}
			}
		});
	}


	@Override
	public void onSuccess(final int code, final ApiResponse<?> response) {
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(code == requestCode){
					ApiResponse<?> result = response;
					// A response code of 1 means success; any other code shows the response data,
					// cast to String, as the message.
					if (result.getCode() == 1) {
						// Passes only the order number as "orderid" with no "coupon_code", so the
						// result screen requests the whole-order refund detail.
						Intent intent = new Intent(activity, OrderRefundResultActivity.class);
						intent.putExtra("orderid", order.getOrder_number());
						startActivity(intent);
						overridePendingTransition(R.anim.trans_next_in,R.anim.trans_next_out);
						// Closing the form here means back from the result screen does not return
						// to it.
						finish();
					}else{
						ToastUtil.showToast(activity, (String)result.getData());
					}
				}
			}
		});
	}


	@Override
	public void onError(final int code) {
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				if(code == requestCode){
					ToastUtil.showToast(activity, R.string.http_error_failure);
				}
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.trans_next_out, R.anim.trans_back_out);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_backbutton:
			finish();
			overridePendingTransition(R.anim.trans_next_out, R.anim.trans_back_out);
			break;
		// Each reason row toggles its own label in checkedItems and swaps its icon between circle
		// and orange check; the six cases differ only in the views they use.
		case R.id.refund_reason_A:
			// toggle the check status
			if (checkedItems.containsKey(firstItemText.getText().toString())) {
				firstItemCheck.setImageResource(R.drawable.ic_circle);
				checkedItems.remove(firstItemText.getText().toString());
			} else {
				checkedItems.put(firstItemText.getText().toString(), firstItemText.getText().toString());
				firstItemCheck.setImageResource(R.drawable.ic_checked_orange);
			}
			break;
		case R.id.refund_reason_B:
			if (checkedItems.containsKey(secondItemText.getText().toString())) {
				secondItemCheck.setImageResource(R.drawable.ic_circle);
				checkedItems.remove(secondItemText.getText().toString());
			} else {
				checkedItems.put(secondItemText.getText().toString(), secondItemText.getText().toString());
				secondItemCheck.setImageResource(R.drawable.ic_checked_orange);
			}
			break;
		case R.id.refund_reason_C:
			if (checkedItems.containsKey(thirdItemText.getText().toString())) {
				thirdItemCheck.setImageResource(R.drawable.ic_circle);
				checkedItems.remove(thirdItemText.getText().toString());
			} else {
				checkedItems.put(thirdItemText.getText().toString(), thirdItemText.getText().toString());
				thirdItemCheck.setImageResource(R.drawable.ic_checked_orange);
			}
			break;
		case R.id.refund_reason_D:
			if (checkedItems.containsKey(fourthItemText.getText().toString())) {
				fourthItemCheck.setImageResource(R.drawable.ic_circle);
				checkedItems.remove(fourthItemText.getText().toString());
			} else {
				checkedItems.put(fourthItemText.getText().toString(), fourthItemText.getText().toString());
				fourthItemCheck.setImageResource(R.drawable.ic_checked_orange);
			}
			break;
		case R.id.refund_reason_E:
			if (checkedItems.containsKey(fifthItemText.getText().toString())) {
				fifthItemCheck.setImageResource(R.drawable.ic_circle);
				checkedItems.remove(fifthItemText.getText().toString());
			} else {
				checkedItems.put(fifthItemText.getText().toString(), fifthItemText.getText().toString());
				fifthItemCheck.setImageResource(R.drawable.ic_checked_orange);
			}
			break;
		case R.id.refund_reason_F:
			if (checkedItems.containsKey(sixthItemText.getText().toString())) {
				sixthItemCheck.setImageResource(R.drawable.ic_circle);
				checkedItems.remove(sixthItemText.getText().toString());
			} else {
				checkedItems.put(sixthItemText.getText().toString(), sixthItemText.getText().toString());
				sixthItemCheck.setImageResource(R.drawable.ic_checked_orange);
			}
			break;
		case R.id.btn_submit:
			// Every row starts selected, so this fires only after the user unchecks all coupons or
			// when no coupon had status 0.
			if (selectedCoupons.isEmpty()) {
				ToastUtil.showToast(activity, R.string.text_refund_no_product);
				break;
			}
			String remark = remarkInput.getText().toString().trim();
			// A reason is required: either a checked row or a remark. The remark is trimmed first,
			// so a whitespace-only remark counts as empty.
			if (TextUtil.isEmpty(remark) && checkedItems.isEmpty()) {
				ToastUtil.showToast(activity, R.string.text_refund_no_reason);
				break;
			}
			
			Collection<String> couponList = selectedCoupons.values();
			Collection<String> reasonList = checkedItems.values();
			
			// add the custom reason to checked items
			if (!TextUtil.isEmpty(remark)) {
				// Copies checkedItems so the remark never enters that map; otherwise a second
				// submit with an edited remark would send the old text too. A remark equal to a
				// checked label collapses into one entry.
				Map<String, String> reasons = new HashMap<String, String>(checkedItems);
				reasons.put(remark, remark);
				reasonList = reasons.values();
			}
			
			CouponOrderPresenter couponOrderPresenter = new CouponOrderPresenter(this);
			// The amount sent is the whole order's act_price divided by 100; selectedTotal only
			// feeds the on-screen total.
			couponOrderPresenter.submitRefund(userId, order.getOrder_number(), (float)(order.getAct_price()/100.0), couponList, reasonList, requestCode);
			
			// These joined lists are built after the request is issued and are used only for the
			// log line.
			StringBuilder couponString = new StringBuilder();
			for(String coupon : couponList) {
				couponString.append(coupon +"\n");
			}
			
			StringBuilder reasonString = new StringBuilder();
			for(String reason : reasonList) {
				reasonString.append(reason +"\n");
			}
			
			Log.i(logTag, "request -> " + couponString.toString() + reasonString.toString());
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_refund);
		initViews();
		
		// The user id is sent with the refund request.
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        userId = addressBookDoc.getContactUid();

		order = (Order)this.getIntent().getSerializableExtra("order");
		
		if (order != null && !AppUtils.isCollectionEmpty(order.getCouponList())) {
			// get average price of coupon
			couponPrice = (float)(order.getAct_price()/(order.getCouponList().size() * 100));
			for(int i = 0; i < order.getCouponList().size(); i++) {
				CouponOrder couponOrder = order.getCouponList().get(i);
				
				// Only coupons with status 0 get a row, but the share above divides by every
				// coupon. For example, with 2 of 3 eligible, the starting total is two shares.
				if (couponOrder.getStatus() == 0) {
					addCouponView(couponOrder.getCoupon_code());
				}
			}
		}
		
	}
	
}
