/*
 * Drives the load-more button of SelfFeedActivity from raw touch events. Pressing highlights it,
 * lifting swaps it for the end footer and calls updateLoadMoreState, and a cancelled touch
 * restores the button and hides the footer.
 */
package com.mirilia.views.activities.feed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.mirilia.R;

class SelfFeedTouchListener implements View.OnTouchListener {

    final SelfFeedActivity activity;
	    		
    public SelfFeedTouchListener(SelfFeedActivity activity,
			LinearLayout endFooter) {
    	this.activity = activity;
	}
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.loadMoreButton.setBackgroundResource(R.drawable.listfocus);
            break;
        case MotionEvent.ACTION_UP:
            activity.loadMoreButton.setVisibility(View.GONE);
            activity.endFooter.setVisibility(View.VISIBLE);
            activity.updateLoadMoreState(activity.loadMoreButton, activity.endFooter);
            break;
        case MotionEvent.ACTION_CANCEL:
            activity.loadMoreButton.setBackgroundResource(R.drawable.list_selector_background_even);
            activity.loadMoreButton.setVisibility(View.VISIBLE);
            activity.endFooter.setVisibility(View.GONE);
            break;
        }
        // Returning true consumes every event, so the button's own click handling never sees them.
        return true;
    }
}
