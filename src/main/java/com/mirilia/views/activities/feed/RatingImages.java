package com.mirilia.views.activities.feed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The five star images that show a book's rating, filled from the first to the fifth, and the
 * text beside them.
 */
public class RatingImages {
	public ImageView img1;
	public ImageView img2;
	public ImageView img3;
	public ImageView img4;
	public ImageView img5;
	public TextView countView;
}
