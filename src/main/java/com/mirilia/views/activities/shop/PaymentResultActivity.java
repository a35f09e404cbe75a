/*
 * Shows the outcome of a payment, chosen by whether the "order_num" extra is empty: success shows
 * the smile image with the amount and order number, failure shows the unamused image and hides
 * both lines. The action button opens CouponOrderListActivity after success and only closes after
 * failure, while the back routes leave with the go-back animation.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.MangerActivity;

public class PaymentResultActivity extends MangerActivity {
	private TextView backButton;
	String orderNum;
	private ImageView resultImage;
	private TextView resultTitle;
	private TextView descriptionText;
	private TextView amountText;
	private TextView orderNumText;
	private String amountPay;

	private RelativeLayout actionLayout;

	private void initViews() {
		Intent intent = getIntent();
		orderNum = intent.getStringExtra("order_num");
		amountPay = getIntent().getStringExtra("amount_pay");
		backButton = (TextView) findViewById(R.id.back_button);
		actionLayout = (RelativeLayout) findViewById(R.id.button_action_layout);
		resultImage = (ImageView) findViewById(R.id.payment_result_image);
		resultTitle = (TextView) findViewById(R.id.payment_result_title_text);
		descriptionText = (TextView) findViewById(R.id.description_text);
		amountText = (TextView) findViewById(R.id.amount_pay_text);
		orderNumText = (TextView) findViewById(R.id.order_number_text);

		// An empty order number is treated as a failed payment, and initViews and the action click
		// both use this same test.
		if (!TextUtil.isEmpty(orderNum)) {
			resultImage.setImageResource(R.drawable.emoji_smile);
			resultTitle.setText(R.string.payment_successful);
			descriptionText.setText(R.string.payment_result_hint);
			// The amount is shown exactly as passed in the "amount_pay" extra, without formatting.
			amountText.setText(getResources().getString(R.string.amount_pay) + " " + amountPay);
			orderNumText.setText(getResources().getString(R.string.order_id) + " " + orderNum);
		} else {
			resultImage.setImageResource(R.drawable.emoji_unamused);
			resultTitle.setText(R.string.payment_unsuccessful);
			descriptionText.setText(R.string.payment_unsuccessful_hint);
			amountText.setVisibility(View.GONE);
			orderNumText.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(clickListener);
		actionLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onBackPressed() {
		// After the default back handling the activity finishes and the go-back exit animation is
		// applied.
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_out_left_alpha, R.anim.activity_go_back_out);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				finish();
				overridePendingTransition(R.anim.slide_out_left_alpha, R.anim.activity_go_back_out);
				break;
			case R.id.button_action_layout:
				// Matches the result shown by initViews, so success goes to the order list and
				// failure just closes.
				if (!TextUtil.isEmpty(orderNum)) {
					Intent mIntent = new Intent();
					mIntent.setClass(PaymentResultActivity.this, CouponOrderListActivity.class);
					startActivity(mIntent);
					// Finishing after starting the list removes this result page, so back from the
					// list does not return here.
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left_alpha);
				} else {
					finish();
					overridePendingTransition(R.anim.slide_out_left_alpha, R.anim.activity_go_back_out);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);
		initViews();
	}
}
