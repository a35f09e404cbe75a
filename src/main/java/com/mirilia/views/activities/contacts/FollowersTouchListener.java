package com.mirilia.views.activities.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Touch feedback for the pressed view: down changes its background, up swaps it with the hidden
 * view, and cancel restores both.
 */
class FollowersTouchListener implements View.OnTouchListener {
    final FollowersActivity activity;
    private LinearLayout layout;

    public FollowersTouchListener(final FollowersActivity activity, final LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // 0: down, 1: up, 3: cancel
        switch (event.getAction()) {
            case 0:
                this.activity.pressedView.setBackgroundResource(2130838614);
                break;
            case 1:
                this.activity.pressedView.setVisibility(View.INVISIBLE);
                this.activity.hiddenView.setVisibility(View.VISIBLE);
                this.activity.switchViews(this.activity.pressedView, this.activity.hiddenView);
                break;
            case 3:
                // Cancel resets the background and visibility, undoing the down step.
                this.activity.pressedView.setBackgroundResource(2130838607);
                this.activity.pressedView.setVisibility(View.VISIBLE);
                this.activity.hiddenView.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true consumes every event, so click listeners on the view never fire.
        return true;
    }
}
