/*
 * Holds a contact row's name, avatar and check views so ContactAdapter can reuse them through the
 * row's tag.
 */
package com.mirilia.views.contacts;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public TextView nameView;
	public ImageView avatarView;
	public ImageView checkView;
	final ContactAdapter adapter;

	public ViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
