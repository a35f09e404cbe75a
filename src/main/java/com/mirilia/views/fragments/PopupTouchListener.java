/*
 * Drives a ContactInfoFragment's load-more footer by touch. Pressing shows the pressed background.
 * Releasing hides the button, shows the progress view and calls updateFooter. A cancelled touch
 * restores the idle button and hides the progress view.
 */
package com.mirilia.views.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;

class PopupTouchListener implements View.OnTouchListener {
	final ContactInfoFragment page;

	public PopupTouchListener(ContactInfoFragment contactInfoFragment,
			LinearLayout morePopupLayout) {
		this.page = contactInfoFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			page.loadMoreButton
					.setBackgroundResource(R.drawable.listview_footer_down);
			break;
		case MotionEvent.ACTION_UP:
			// GONE, unlike INVISIBLE, frees the button's space, so the progress view can take its
			// place in the footer.
			page.loadMoreButton.setVisibility(View.GONE);
			page.loadingProgress.setVisibility(View.VISIBLE);
			page.updateFooter(page.loadMoreButton, page.loadingProgress);
			break;
		case MotionEvent.ACTION_CANCEL:
			page.loadMoreButton
					.setBackgroundResource(R.drawable.listview_footer_unable);
			page.loadMoreButton.setVisibility(View.VISIBLE);
			page.loadingProgress.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Every event is consumed, so the load starts only from ACTION_UP here.
		return true;
	}
}
