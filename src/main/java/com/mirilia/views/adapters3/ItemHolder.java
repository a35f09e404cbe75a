/*
 * Holds one image view and six text views for a row, plus the JashSaleAdapter given to the
 * constructor.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	final JashSaleAdapter adapter;
	
	ImageView imageView;
	TextView titleView;
	TextView subtitleView;
	TextView detailView;
	TextView valueView;
	TextView noteView;
	TextView footerView;
	
	ItemHolder(JashSaleAdapter adapter) {
		this.adapter = adapter;
	}
}
