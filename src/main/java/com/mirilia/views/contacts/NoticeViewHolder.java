/*
 * Holds references to the child views of one notice row, including the add button and the likes
 * flow group, for reuse across bindings; it carries no logic.
 */
package com.mirilia.views.contacts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.FlowGroupView;

class NoticeViewHolder {
	TextView titleView;
	ImageView actionIcon;
	TextView fromView;
	TextView dateView;
	ImageView headView;
	TextView workView;
	TextView schoolView;
	ImageView genderView;
	FlowGroupView likesView;
	ImageView arrowView;
	TextView timeView;
	Button addButton;
	LinearLayout container;
	ImageView likeIconView;
	final NoticeAdapter adapter;

	NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
