/*
 * Keeps a topic grid cell's image and keyword views, stored as the cell's tag for reuse.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class TopicHolder {
	final TopicsAdapter adapter;
	ImageView image;	
	TextView name;
	
	TopicHolder(TopicsAdapter adapter) {
		this.adapter = adapter;
	}
}
