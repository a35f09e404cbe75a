/*
 * Holds the extra views of an image message row on top of those ExtendedViewHolder provides;
 * extraContainer starts as null until a row assigns it.
 */
package com.mirilia.views.actions;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImageMessageViewHolder extends ExtendedViewHolder {

		RelativeLayout container2;

		ProgressBar progressBar;

		LinearLayout extraContainer = null;

		ImageView thumbnail;

		TextView captionText;

		TextView dateText;
}
