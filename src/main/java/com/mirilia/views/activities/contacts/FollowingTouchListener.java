/*
 * Gives the following list's footer button press feedback and a load action: pressing highlights
 * it, lifting swaps the button for the progress view and asks the activity to update the footer,
 * and a cancelled gesture restores the button's normal background and visibility.
 */
package com.mirilia.views.activities.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

import com.mirilia.R;

class FollowingTouchListener implements OnTouchListener {
	final FollowingActivity activity;
	private LinearLayout layout;

	public FollowingTouchListener(FollowingActivity activity,
			LinearLayout linearLayout) {
		this.activity = activity;
		this.layout = linearLayout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.activity.footerButton
					.setBackgroundResource(R.drawable.selectable_stronger_list_background);
			break;

		case MotionEvent.ACTION_UP:
			this.activity.footerButton.setVisibility(View.INVISIBLE);
			this.activity.footerProgressView.setVisibility(View.VISIBLE);
			activity.updateFooterState(activity.footerButton, activity.footerProgressView);

			break;

		case MotionEvent.ACTION_CANCEL:
			this.activity.footerButton
					.setBackgroundResource(R.drawable.selectable_list_background);
			this.activity.footerButton.setVisibility(View.VISIBLE);
			this.activity.footerProgressView.setVisibility(View.INVISIBLE);
			break;
		}
		// Returning true consumes every event, including moves and actions not handled above, so
		// the touched view's own touch and click handling does not run.
		return true;
	}
}
