/*
 * Caches the cover image, text views and five star views of one card row, so BusinessCardAdapter
 * looks them up once per inflated row.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class CardHolder {
	final BusinessCardAdapter adapter;
	
	ImageView coverImage;
	TextView nameView;
	TextView distanceView;
	TextView reviewCountView;
	TextView priceView;
	TextView unitView;
	
	ImageView starView1;
	ImageView starView2;
	ImageView starView3;
	ImageView starView4;
	ImageView starView5;
	
	
	CardHolder(BusinessCardAdapter adapter) {
		this.adapter = adapter;
	}
}
