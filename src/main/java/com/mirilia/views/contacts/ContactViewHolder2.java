/*
 * Caches the child views of one not-friend contact row, so getView in ContactListAdapter2 looks
 * them up once per inflated view and reuses them through the view's tag.
 */
package com.mirilia.views.contacts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.FlowGroupView;

class ContactViewHolder2 {
	ImageView avatarView;
	TextView nameView;
	TextView descView;
	TextView ageView;
	TextView workView;
	TextView schoolView;
	FlowGroupView likesView;
	ImageView descIconView;
	ImageView menuIcon;
	TextView hiddenView;
	Button inviteButton;
	ImageView extraIconView;
	LinearLayout genderContainer;
	ImageView ageBadge;
	final ContactListAdapter2 adapter;

	ContactViewHolder2(ContactListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
