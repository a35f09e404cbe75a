/*
 * Keeps the icon view that an EmoticonsGridAdapter cell looks up once and stores as its tag.
 */
package com.mirilia.views.actions;

import android.widget.ImageView;

class EmoticonViewHolder
{
	final EmoticonsGridAdapter adapter;
	public ImageView icon;

	EmoticonViewHolder(EmoticonsGridAdapter adapter)
	{
		this.adapter = adapter;
	}
}
