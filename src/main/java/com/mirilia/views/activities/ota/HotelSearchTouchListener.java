/*
 * Drives the load-more control on the hotel search screen through raw touch events. Pressing
 * darkens the button. Releasing hides the button, shows the loading layout and asks the activity
 * to update both. A cancelled gesture restores the normal background and makes the button visible
 * again in place of the loading layout.
 */
package com.mirilia.views.activities.ota;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;

class HotelSearchTouchListener implements View.OnTouchListener {
    final HotelSearchActivity activity;
    private LinearLayout layout;

    public HotelSearchTouchListener(HotelSearchActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.loadMoreButton.setVisibility(View.INVISIBLE);
                activity.loadMoreLayout.setVisibility(View.VISIBLE);

                activity.updateLoadMoreView(activity.loadMoreButton, activity.loadMoreLayout);
                break;
            case MotionEvent.ACTION_DOWN:
                activity.loadMoreButton.setBackgroundResource(R.drawable.bg_pressed_dark_round_border);
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.loadMoreButton.setBackgroundResource(R.drawable.bg_transborder_whitepurple_textpurple);
                activity.loadMoreButton.setVisibility(View.VISIBLE);
                activity.loadMoreLayout.setVisibility(View.INVISIBLE);
                break;
            default:

        }

        // Returning true consumes every touch event, so the view never runs its own click
        // handling; all of the behaviour lives in this switch.
        return true;
    }
}
