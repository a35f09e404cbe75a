/*
 * Caches the row views found once in getView; recycled rows fetch it from the view tag instead of
 * repeating findViewById lookups.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.EllipsizingTextView;

class NoticeViewHolder {
	RelativeLayout layout;
	TextView contentText;
	ImageView avatar, typeIcon;
	TextView nameText, timeText;
	EllipsizingTextView extraText;
	ImageView image1, image2, image3;
	final FeedNoticeAdapter adapter;
	
	NoticeViewHolder(FeedNoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
