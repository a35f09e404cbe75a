/*
 * Handles raw touches on the load-more footer of a TagsLVActivity. A press shows the selected
 * background on loadMoreButton; a release swaps the button for loadMoreLayout and calls
 * showFooterByNetwork with both; a cancel restores the default background and shows the button
 * again instead of the layout.
 */
package com.mirilia.views.activities.feed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

class TagsLVFooterTouchListener implements OnTouchListener {
	final TagsLVActivity activity;
	private LinearLayout footerView;

	public TagsLVFooterTouchListener(TagsLVActivity activity, LinearLayout footerView) {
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
			// Visibility is switched before showFooterByNetwork runs, so that method receives the
			// footer in its loading state.
			activity.loadMoreButton.setVisibility(View.INVISIBLE);
			activity.loadMoreLayout.setVisibility(View.VISIBLE);

			activity.showFooterByNetwork(activity.loadMoreButton,
					activity.loadMoreLayout);
			break;

		case MotionEvent.ACTION_CANCEL:
			activity.loadMoreButton
					.setBackgroundResource(R.drawable.activity_btn_mybg_default);
			activity.loadMoreButton.setVisibility(View.VISIBLE);
			activity.loadMoreLayout.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}

		// Every event is consumed, so no ordinary click reaches the footer; ACTION_UP is the only
		// thing that triggers the call above.
		return true;
	}

}
