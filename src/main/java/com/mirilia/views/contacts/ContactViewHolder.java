/*
 * Caches the child views of one contact_list_item row so ContactListAdapter.getView looks them up
 * once, at inflation, and reuses them through the row's tag; the adapter is fixed at construction.
 */
package com.mirilia.views.contacts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.FlowGroupView;

class ContactViewHolder {
	TextView descriptionText;
	TextView distanceText;
	ImageView avatar;
	TextView nameText;
	ImageView genderIcon;
	TextView ageText;
	ImageView descriptionIcon;
	FlowGroupView likeTags;
	LinearLayout genderLayout;
	ImageView birthdayBackground;
	TextView workDetailText;
	TextView workText;
	ImageView workIcon;

	final ContactListAdapter adapter;

	ContactViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
