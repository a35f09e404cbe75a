package com.mirilia.views.contacts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.FlowGroupView;

/**
 * Caches a notice row's child views on the recycled row, so lookups happen once per inflated view.
 */
class NoticeViewHolder {
	TextView descriptionView;
	ImageView actionIcon;
	TextView nameView;
	TextView ageView;
	ImageView headView;
	TextView workView;
	TextView schoolView;
	ImageView descIconView;
	FlowGroupView likesView;
	ImageView arrowView;
	TextView timeView;
	Button addButton;
	LinearLayout genderContainer;
	ImageView ageBadge;
	final NoticeListAdapter adapter;

	NoticeViewHolder(NoticeListAdapter adapter) {
		this.adapter = adapter;
	}
}
