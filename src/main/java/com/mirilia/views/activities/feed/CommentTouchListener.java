/*
 * Touch listener that hides the activity's options panel on each finger-down. It returns false, so
 * the touched view still receives and handles the event.
 */
package com.mirilia.views.activities.feed;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {
	final CommentActivity activity;

	CommentTouchListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.optionsPanel.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		return false;
	}
}
