/*
 * Holds the logo and name views of one BusinessEntranceAdapter cell, kept in the cell's tag for
 * reuse.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class BusinessEntranceViewHolder {
	final BusinessEntranceAdapter adapter;

	ImageView logo;
	TextView name;

	BusinessEntranceViewHolder(BusinessEntranceAdapter adapter) {
		this.adapter = adapter;
	}
}
