/*
 * Holds one row's text fields, icon and container for reuse, plus the OrderListAdapter that was
 * passed to the constructor as owner.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
	TextView titleText;
	TextView subtitleText;
	TextView priceText;
	TextView countText;
	ImageView iconView;
	TextView statusText;
	TextView actionText;
	TextView timeText;

	LinearLayout container;


	ItemViewHolder(OrderListAdapter adapter){
		this.owner = adapter;
	}

	final OrderListAdapter owner;
}
