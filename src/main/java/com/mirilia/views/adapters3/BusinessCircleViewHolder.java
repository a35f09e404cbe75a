/*
 * Holds the logo and name views of one BusinessCircleAdapter tile, kept in the tile's tag for
 * reuse.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class BusinessCircleViewHolder {
	final BusinessCircleAdapter adapter;

	ImageView logo;
	TextView name;

	BusinessCircleViewHolder(BusinessCircleAdapter adapter) {
		this.adapter = adapter;
	}
}
