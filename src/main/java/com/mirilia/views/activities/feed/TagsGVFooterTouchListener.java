/*
 * Handles raw touches on the load-more footer of a TagsGVActivity. A press gives loadMoreButton
 * its selected background; a release hides the button, shows loadMoreLayout and passes both to
 * toggleRetryView; a cancel restores the default background and puts the button back in place of
 * the layout.
 */
package com.mirilia.views.activities.feed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

class TagsGVFooterTouchListener implements OnTouchListener {
	final TagsGVActivity activity;
	private LinearLayout footerView;

	public TagsGVFooterTouchListener(TagsGVActivity activity, LinearLayout footerView) {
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
			// The button is hidden and the layout shown before toggleRetryView runs, so that
			// method starts from this state.
			this.activity.loadMoreButton.setVisibility(View.INVISIBLE);
			this.activity.loadMoreLayout.setVisibility(View.VISIBLE);

			this.activity.toggleRetryView(this.activity.loadMoreButton, this.activity.loadMoreLayout);
			break;

		case MotionEvent.ACTION_CANCEL:
			this.activity.loadMoreButton
					.setBackgroundResource(R.drawable.activity_btn_mybg_default);
			this.activity.loadMoreButton.setVisibility(View.VISIBLE);
			this.activity.loadMoreLayout.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		// Returning true consumes every event, so the footer gets no separate click callback and
		// ACTION_UP is the only trigger.
		return true;
	}
}
