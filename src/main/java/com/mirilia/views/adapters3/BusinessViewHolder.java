/*
 * Holds one business row's child views, looked up once at inflation, so BusinessAdapter.getView
 * can rebind a recycled row without searching again.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class BusinessViewHolder {
	ImageView photo;
	TextView nameText;//title
	TextView reviewCountText;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ImageView star5;
	final BusinessAdapter owner;
	BusinessViewHolder(BusinessAdapter adapter){
		this.owner=adapter;
	}
}
