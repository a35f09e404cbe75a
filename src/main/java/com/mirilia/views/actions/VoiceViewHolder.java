/*
 * Adds a voice row's date, second icon, title and progress bar views to those SimpleViewHolder
 * provides.
 */
package com.mirilia.views.actions;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class VoiceViewHolder extends SimpleViewHolder {

		TextView dateText;
		ImageView iconView2;
		TextView titleText;
		ProgressBar progressBar;
}
