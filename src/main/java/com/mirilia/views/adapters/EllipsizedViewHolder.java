/*
 * Adds a header, a thumbnail, a detail container and an EllipsizingTextView summary to the base
 * feed row holder.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.EllipsizingTextView;

class EllipsizedViewHolder extends ContactViewHolder2 {


	public EllipsizingTextView summaryText;
	public LinearLayout detailContainer; 
	public TextView headerText;
	public ImageView thumbnail;

}
