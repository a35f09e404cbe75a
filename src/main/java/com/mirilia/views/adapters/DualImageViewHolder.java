/*
 * Adds a details layout, a left image, a right image and an info text to the base feed row holder.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DualImageViewHolder extends ContactViewHolder2 {
	
	public LinearLayout detailsLayout;
	public ImageView leftImage;
	public TextView infoText;
	public ImageView rightImage;


}
