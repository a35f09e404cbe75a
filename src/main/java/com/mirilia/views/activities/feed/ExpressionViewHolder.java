/*
 * Caches the child views of one feed_praise_item row so AllExpressionAdapter can rebind a recycled
 * row without repeating the lookups.
 */
package com.mirilia.views.activities.feed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ExpressionViewHolder {
	TextView nameText;
	ImageView avatar;
	ImageView badge;
	LinearLayout container;
	TextView actionText;
}
