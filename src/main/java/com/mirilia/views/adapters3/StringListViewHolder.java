/*
 * Holds the icon and label views of one StringListAdapter row, kept in the row's tag.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class StringListViewHolder {
	final StringListAdapter adapter;

	ImageView icon;
	TextView label;

	StringListViewHolder(StringListAdapter adapter) {
		this.adapter = adapter;
	}
}
