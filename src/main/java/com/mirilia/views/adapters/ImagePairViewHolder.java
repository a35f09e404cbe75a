/*
 * Adds a left and a right image to the base feed row holder.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;

class ImagePairViewHolder extends ContactViewHolder2 {
	public ImageView leftImage;
	public ImageView rightImage;

}
