/*
 * Gives the business-circle load-more footer button feedback through a press. Pressing highlights
 * the button. Releasing swaps the button for the loading layout and asks the activity to update
 * the footer.
 */
package com.mirilia.views.activities.shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.mirilia.R;

class BusiCircleTouchListener implements View.OnTouchListener {
    final BusiCircleListActivity activity;
    private LinearLayout layout;

    public BusiCircleTouchListener(BusiCircleListActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.footerButton.setBackgroundResource(R.drawable.listfocus);
                break;
            // Cancel restores the idle background and brings the button back.
            case MotionEvent.ACTION_CANCEL:
                activity.footerButton.setBackgroundResource(R.drawable.list_selector_background_even);
                activity.footerButton.setVisibility(View.VISIBLE);
                activity.footerLoadMoreLayout.setVisibility(View.INVISIBLE);
                break;

            // INVISIBLE rather than GONE keeps the button's space, so the footer does not shift
            // while the loading layout shows.
            case MotionEvent.ACTION_UP:
                activity.footerButton.setVisibility(View.INVISIBLE);
                activity.footerLoadMoreLayout.setVisibility(View.VISIBLE);
                activity.updateFooterState(activity.footerButton, activity.footerLoadMoreLayout);
                break;
        }
        // Returning true consumes every event, so the down press is kept and the matching up or
        // cancel reaches this method; the framework's own click handling never runs for this
        // button.
        return true;
    }
}
