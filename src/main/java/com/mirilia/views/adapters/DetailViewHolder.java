/*
 * Adds an icon, first to fourth text views and a second title to the base feed row holder.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class DetailViewHolder extends ContactViewHolder2 {
	public ImageView icon;
	public TextView firstText;
	public TextView secondText;
	public TextView titleText2;

	public TextView fourthText;

	public TextView thirdText;

}
