/*
 * Holds one feed-comment row's views so FeedItemAdapter can rebind them without lookups.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder
 */
class FeedItemHolder {
	TextView content;
	TextView time;
	ImageView avatar;
	TextView author;
}
