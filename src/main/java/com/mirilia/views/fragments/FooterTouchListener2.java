/*
 * Drives a NearbyFragment's load-more footer by touch. Pressing shows the pressed background.
 * Releasing hides the button, shows the loading layout and calls toggleLoadMore. A cancelled touch
 * restores the idle background and brings the button back.
 */
package com.mirilia.views.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.LogHelper;

class FooterTouchListener2 implements View.OnTouchListener {
	final NearbyFragment fragment;
	private LinearLayout footerLayout;

	public FooterTouchListener2(NearbyFragment nearbyFragment, LinearLayout layout) {
		this.fragment = nearbyFragment;
		this.footerLayout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogHelper.info("FooterOnTouchListener", "FooterOnTouchListener");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.loadMoreButton.setBackgroundResource(R.drawable.listview_footer_down);
			break;
		case MotionEvent.ACTION_UP:
			fragment.loadMoreButton.setVisibility(View.INVISIBLE);
			fragment.loadMoreLayout.setVisibility(View.VISIBLE);
			fragment.toggleLoadMore(fragment.loadMoreButton, fragment.loadMoreLayout);
			break;
		case MotionEvent.ACTION_CANCEL:
			fragment.loadMoreButton.setBackgroundResource(R.drawable.listview_footer_unable);
			fragment.loadMoreButton.setVisibility(View.VISIBLE);
			fragment.loadMoreLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// Returning true consumes every event. The view's own click handling therefore never runs,
		// and the load starts only on ACTION_UP here.
		return true;
	}
}
