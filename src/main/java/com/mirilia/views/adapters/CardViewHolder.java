/*
 * Extends the base feed row holder with a label, a caption and a photo, plus its own custom_views
 * ViewHolder created with each instance.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.views.custom_views.ViewHolder;

class CardViewHolder extends ContactViewHolder2{


	ViewHolder bubble = new ViewHolder();
	public TextView labelText;
	public TextView captionText;
	public ImageView photo;

}
