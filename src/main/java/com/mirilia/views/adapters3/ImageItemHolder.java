/*
 * Caches a row's text and image views for StringListAdapter2, found once per inflated row.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemHolder {
	final StringListAdapter2 adapter;
	TextView textView;
	ImageView imageView;
	
	ImageItemHolder(StringListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
