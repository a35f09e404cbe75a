/*
 * Caches a row's child views, including the status icon, so UsedCouponAdapter can rebind recycled
 * rows without repeated lookups.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class UsedCouponViewHolder {
	TextView priceText;
	TextView titleText;
	TextView minSpendText;
	TextView validityText;
	TextView limitText;
	ImageView statusIcon;
	ImageView checkBox;
	final UsedCouponAdapter owner;

	UsedCouponViewHolder(UsedCouponAdapter adapter){
		this.owner = adapter;
	}
}
