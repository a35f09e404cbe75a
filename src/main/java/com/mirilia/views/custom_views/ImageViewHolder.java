/*
 * Looks up six scored image views in a parent layout once and keeps them in an array, where
 * indexes 0 to 5 match scored_image_1 to scored_image_6.
 */
package com.mirilia.views.custom_views;

import android.view.View;
import android.widget.ImageView;

import com.mirilia.R;

public class ImageViewHolder {

	private ImageView[] imageViews;
	
	public ImageViewHolder(View parentLayout) {
		this.imageViews = new ImageView[6];
		imageViews[0] = (ImageView)parentLayout.findViewById(R.id.scored_image_1);
		imageViews[1] = (ImageView)parentLayout.findViewById(R.id.scored_image_2);
		imageViews[2] = (ImageView)parentLayout.findViewById(R.id.scored_image_3);
		imageViews[3] = (ImageView)parentLayout.findViewById(R.id.scored_image_4);
		imageViews[4] = (ImageView)parentLayout.findViewById(R.id.scored_image_5);
		imageViews[5] = (ImageView)parentLayout.findViewById(R.id.scored_image_6);
	}

	public ImageView[] getImageViews() {
		// Returns the holder's own array, so a caller's changes are seen by every later caller.
		return imageViews;
	}
}
