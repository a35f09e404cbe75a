/*
 * Caches the views of one BusinessAdapter2 row so recycled rows are rebound without repeated
 * lookups; BusinessAdapter2.getView fills every field when it inflates a row.
 */
package com.mirilia.views.adapters3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BusinessViewHolder2 {
	final BusinessAdapter2 adapter;

	LinearLayout containerLayout;

	ImageView logo;
	TextView name;
	TextView distance;
	TextView distanceUnit;
	TextView feedCount;
	TextView price;
	TextView tags;
	TextView area;
	LinearLayout starLayout;
	/**
	 * Five stars, indexes 0 to 4 for star1 to star5, each repainted filled or empty on every bind.
	 */
	ImageView[] stars;

	View divider;
	RelativeLayout discountLayout;
	View separator;
	LinearLayout discountContainer;
	TextView discountText;
	TextView discountTip;

	// money_groupon
	LinearLayout moneyTicketLayout;
	TextView moneyTicketText;
	TextView moneyTicketBadge;

	LinearLayout grouponLayout;
	TextView grouponText;
	TextView grouponBadge;

	BusinessViewHolder2(BusinessAdapter2 adapter) {
		this.adapter = adapter;
	}
}
