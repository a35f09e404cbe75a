package com.mirilia.common;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The five rating stars and the order text of a book's rating bar.
 */
public class SortBarHolder {
	public ImageView ratingView1;
	public ImageView ratingView2;
	public ImageView ratingView3;
	public ImageView ratingView4;
	public ImageView ratingView5;
	public TextView orderText;
}
