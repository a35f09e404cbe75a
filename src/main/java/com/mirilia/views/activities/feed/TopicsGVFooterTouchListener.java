/*
 * Handles raw touches on the load-more footer of a TopicsGVActivity. A press shows the selected
 * background on loadMoreButton; a release hides the button, shows footerLayout and calls
 * updateFooter with both; a cancel puts back the default background and the earlier visibility of
 * the two views.
 */
package com.mirilia.views.activities.feed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

class TopicsGVFooterTouchListener implements OnTouchListener {
	final TopicsGVActivity activity;
	private LinearLayout footerView;

	public TopicsGVFooterTouchListener(TopicsGVActivity activity, LinearLayout footerView) {
		this.activity = activity;
		this.footerView = footerView;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		AppLog.info("FooterOnTouchListener", "FooterOnTouchListener");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.activity.loadMoreButton
					.setBackgroundResource(R.drawable.activity_btn_load_more_selected);
			break;

		case MotionEvent.ACTION_UP:
			// Visibility is set before updateFooter runs, so that method starts from the hidden
			// button and shown layout.
			this.activity.loadMoreButton.setVisibility(View.INVISIBLE);
			this.activity.footerLayout.setVisibility(View.VISIBLE);

			this.activity.updateFooter(this.activity.loadMoreButton,
					this.activity.footerLayout);
			break;

		case MotionEvent.ACTION_CANCEL:
			this.activity.loadMoreButton
					.setBackgroundResource(R.drawable.activity_btn_mybg_default);
			this.activity.loadMoreButton.setVisibility(View.VISIBLE);
			this.activity.footerLayout.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		// Returning true consumes the whole gesture, so no click listener on the footer would
		// fire; ACTION_UP here replaces it.
		return true;
	}
}
