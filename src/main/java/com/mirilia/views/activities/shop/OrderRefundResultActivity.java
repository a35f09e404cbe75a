/*
 * Shows the state of one order's refund. onCreate reads "orderid" and an optional "coupon_code"
 * from the intent and asks CouponOrderPresenter for the refund detail under requestCode. onSuccess
 * runs on the UI thread and fills the screen from the returned Order: the card digits, a deadline
 * date, one read-only row per coupon, a total, and the in-review or done state. The back button
 * and the system back key both close the screen with the same animation.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.coupon2.CouponOrderPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.MangerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * order refund result
 */
public class OrderRefundResultActivity extends MangerActivity implements OnClickListener, CommentCallback {
    private TextView backButton;
    TextView stateTitle;
    TextView totalPriceText;
    TextView creditCardText;
    TextView refundDateText;
    LinearLayout couponContainer;
    
    private ImageView statusIcon;
    TextView stateDetailText;
    private TextView extraText;
    
    TextView refundTimeText;
    
    ImageView stateImage;
    TextView stepTitleText;
    TextView reviewTextA;
    TextView reviewTextB;
    
    private Button listButton;

    private String orderId;

    Activity activity = this;
    
    private AddressBookDoc addressBookDoc;
    private int userId;
    /**
     * Tag for the single detail request; callbacks carrying any other code are ignored.
     */
    private final int requestCode = 11;
    /**
     * Replaced in onCreate by the "coupon_code" extra, which chooses between whole-order and
     * single-coupon detail.
     */
    private String couponCode = "";
    
    
    /**
     * Reuses the selectable coupon row layout read-only: the checkbox is hidden, no listener is
     * set, and the caller adds the view.
     */
    private View createCouponView(String couponCode) {
    	View groupOrderItem = getLayoutInflater().inflate(R.layout.item_shop_order_group_process, null);
    	
    	TextView couponCodeKey = (TextView)groupOrderItem.findViewById(R.id.order_service_key);
    	TextView couponCodeValue = (TextView)groupOrderItem.findViewById(R.id.order_service_value);
    	couponCodeValue.setTextSize(14f);
    	ImageView iconCheckBox = (ImageView)groupOrderItem.findViewById(R.id.iv_select);
    	// hide select checkbox
    	iconCheckBox.setVisibility(View.GONE);

		couponCodeKey.setText(getString(R.string.text_offer_menu) + " ");
		couponCodeValue.setText(couponCode);
		
		return groupOrderItem;
    }
	
	private void initViews() {
	    backButton = findViewById(R.id.tv_backbutton);
	    backButton.setOnClickListener(this);
	    
	    stateTitle = findViewById(R.id.tv_pass_status);
        totalPriceText = findViewById(R.id.tv_total_money);
        creditCardText = findViewById(R.id.tv_credit_info);
        refundDateText = findViewById(R.id.tv_refund_date);
        couponContainer = findViewById(R.id.refund_coupon_container);
        
        statusIcon = findViewById(R.id.iv_refund_success);
	    stateDetailText = findViewById(R.id.tv_fill_address_success);
	    extraText = findViewById(R.id.tv_actual_amount);

	    refundTimeText = findViewById(R.id.tv_actual_time);
	    
        stateImage = findViewById(R.id.ic_step_process_type);
        stepTitleText = findViewById(R.id.fill_title);
        reviewTextA = findViewById(R.id.tv_review_bussiness1);
        reviewTextB = findViewById(R.id.tv_review_bussiness2);
        
	    listButton = findViewById(R.id.btn_check);
	    listButton.setVisibility(View.GONE);
	    listButton.setOnClickListener(this);
	}
	

	// api callback
	@Override
	public void onNotFound(final int code) {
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
					// The response data is cast to Order; a null result leaves every view as laid
					// out.
					Order order = (Order)response.getData();

					if(order != null){
						SimpleDateFormat timeFormat = new SimpleDateFormat("dd.MM.yyyy");
						creditCardText.setText(getString(R.string.text_purchase_credit_title) +"(****" + order.getCredit_last4() + ")");
						// refund deadline is seven days after the order date
						refundDateText.setText(getString(R.string.text_refund_date, timeFormat.format(new Date(order.getOrder_date() + 604800000L))));
						
						// Clears earlier rows so that a repeated response does not duplicate
						// coupons.
						couponContainer.removeAllViews();
						List<CouponOrder> couponOrderList = order.getCouponList();
						
						if (!AppUtils.isCollectionEmpty(couponOrderList)) {
							for(int i = 0; i < couponOrderList.size(); i++) {
								couponContainer.addView(createCouponView(couponOrderList.get(i).getCoupon_code()));
							}
							// use the first coupon to get the currency
							BusinessTicket type = couponOrderList.get(0).getCoupon();
							if(type!=null){
								Log.i("tv_total_money", "size=" + couponOrderList.size() + "; Act_price=" + couponOrderList.get(0).getAct_price()/100f);
								// The total assumes every coupon has the first one's price. For
								// example, act_price 12550 with 2 coupons gives 125.5 × 2 = 251.0,
								// prefixed by the ticket's currency; the total is skipped when the
								// first coupon has no ticket.
								totalPriceText.setText(type.getShow_currency() + AppUtils.formatDouble(couponOrderList.get(0).getAct_price()/100f * couponOrderList.size()));
							}
						}
						
						int orderState = order.getOrder_state();
						SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
						// Only states 4 and 5/6 are handled; any other state keeps the layout's
						// default texts and images.
						switch(orderState){
						case 4:
							stateTitle.setText(R.string.text_service_in_review);
							stateDetailText.setText(getString(R.string.text_service_in_review)+"...");
							
							if (!AppUtils.isCollectionEmpty(couponOrderList)) {
								// refund_apply is multiplied by 1000 because Date takes
								// milliseconds; only the first coupon's time is shown.
								refundTimeText.setText(format.format(new Date(couponOrderList.get(0).getRefund_apply()*1000l)));
							}
							break;
						case 5:
						case 6:
							stateTitle.setText(R.string.text_refund_done);
							stateDetailText.setText(R.string.text_refund_approved);
							if (!AppUtils.isCollectionEmpty(couponOrderList)) {
								refundTimeText.setText(format.format(new Date(couponOrderList.get(0).getRefund_review()*1000l)));
							}
							stateImage.setImageResource(R.drawable.ic_checked_orange);
							stepTitleText.setText(R.string.text_refund_done);
							stepTitleText.setTextColor(getResources().getColor(R.color.buy_green));
							reviewTextA.setTextColor(getResources().getColor(R.color.gray_txt));
							
							// The done state clears the second review line and greys the first.
							reviewTextB.setText("");
							reviewTextB.setTextColor(getResources().getColor(R.color.gray_txt));
							break;
						}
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
		case R.id.btn_check:
			Intent intent = new Intent(activity, CouponOrderListActivity.class);
			// CLEAR_TOP reuses an existing CouponOrderListActivity in the task and drops the
			// screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.trans_next_in,R.anim.trans_next_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_refund_result);
		
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
        userId = addressBookDoc.getContactUid();
		
		initViews();
		
		// OrderRefundActivity sets only this extra, so that flow takes the whole-order branch
		// below.
		orderId = this.getIntent().getStringExtra("orderid");
		// 如果进入这个界面的时候用户是选择一个退款的时候会传递优惠码,整单退款不用传
		couponCode = this.getIntent().getStringExtra("coupon_code");
		
		// Both branches need an order id; without one no request is made and the screen keeps its
		// layout defaults. The whole-order branch passes "" in place of a coupon code.
		if (!TextUtil.isEmpty(orderId) && TextUtil.isEmpty(couponCode)) {
			CouponOrderPresenter couponOrderPresenter = new CouponOrderPresenter(this);
			couponOrderPresenter.loadRefundDetail(userId, orderId, "", requestCode);
			
		} else if (!TextUtil.isEmpty(orderId) && !TextUtil.isEmpty(couponCode)) {
			CouponOrderPresenter couponOrderPresenter = new CouponOrderPresenter(this);
			couponOrderPresenter.loadRefundDetail(userId, orderId, couponCode, requestCode);
		}
	}
}
