package com.mirilia.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the banner still while a finger is on it.
 */
class BannerTouchListener implements View.OnTouchListener {

	private final BookIndexActivity activity;

	BannerTouchListener(BookIndexActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		activity.autoScroll = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		return false;
	}
}
