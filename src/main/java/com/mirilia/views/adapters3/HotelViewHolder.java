/*
 * Caches one grid cell's image and title views for HotelAdapter's reused rows.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class HotelViewHolder {
	ImageView thumb;
	TextView title;
	final HotelAdapter adapter;

	HotelViewHolder(HotelAdapter hotelAdapter) {
		this.adapter = hotelAdapter;
	}
}
