/*
 * A menu screen that opens either the hotel order list or the coupon order list, each sliding in
 * from the left, while the back button closes it. All three buttons share one click handler that
 * chooses the action by view id.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirilia.R;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.activities.ota.HoteOrderListActivity;

public class OrderListActivity extends MangerActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_all_kind_order_list);
		findViewById(R.id.hotel_order).setOnClickListener(this);
		findViewById(R.id.ticket_order).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.hotel_order:
				startActivity(new Intent(this, HoteOrderListActivity.class));
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.no_anim);
				break;
			case R.id.ticket_order:
				startActivity(new Intent(this, CouponOrderListActivity.class));
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.no_anim);
				break;
			case R.id.left_btn:
				// Closes with the default exit animation, unlike the forward transitions above.
				this.finish();
				break;
			default:
				break;
		}
	}
}
