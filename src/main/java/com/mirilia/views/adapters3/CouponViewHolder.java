/*
 * Caches a coupon row's six child views so CouponAdapter.getView can rebind a recycled row without
 * looking them up again.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class CouponViewHolder {
	TextView priceText;
	TextView titleText;
	TextView minSpendText;
	TextView validityText;
	TextView limitText;
	ImageView checkBox;
	final CouponAdapter owner;

	CouponViewHolder(CouponAdapter adapter){
		this.owner = adapter;
	}
}
