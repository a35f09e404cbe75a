package com.mirilia.views.activities.shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.mirilia.R;

/**
 * Gives the explore-category load-more button press feedback. Down highlights it, and up swaps it
 * for the footer layout and asks the activity to update the footer. Cancel restores the idle
 * background and shows the button again.
 */
class ExploreCategoryTouchListener implements View.OnTouchListener {
    final ExploreCategoryActivity activity;
    private LinearLayout layout;

    public ExploreCategoryTouchListener(ExploreCategoryActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.loadMoreButton.setBackgroundResource(R.drawable.listfocus);
                break;
            // INVISIBLE keeps the button's space, so the footer layout appears in place without
            // shifting the list.
            case MotionEvent.ACTION_UP:
                activity.loadMoreButton.setVisibility(View.INVISIBLE);
                activity.footerLayout.setVisibility(View.VISIBLE);
                activity.updateFooterState(activity.loadMoreButton, activity.footerLayout);
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.loadMoreButton.setBackgroundResource(R.drawable.list_selector_background_even);
                activity.loadMoreButton.setVisibility(View.VISIBLE);
                activity.footerLayout.setVisibility(View.INVISIBLE);
                break;
        }
        // Every event is consumed so the up or cancel after a down reaches this method; normal
        // click handling does not run.
        return true;
    }
}
