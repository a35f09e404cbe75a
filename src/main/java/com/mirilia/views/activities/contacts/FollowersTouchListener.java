/*
 * Gives the followers list's load-more button its press feedback and starts loading on release. A
 * down event highlights the button. An up event hides the button, shows the loading layout and
 * calls updateLoadMoreState. A cancel event restores the normal background and visibility.
 */
package com.mirilia.views.activities.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.mirilia.R;

class FollowersTouchListener implements View.OnTouchListener {
    final FollowersActivity activity;
    private LinearLayout layout;

    public FollowersTouchListener(final FollowersActivity activity, final LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Move events match no case, so a drag keeps the pressed look until an up or cancel event
        // arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.loadMoreButton.setBackgroundResource(R.drawable.listfocus);
                break;
            case MotionEvent.ACTION_UP:
                this.activity.loadMoreButton.setVisibility(View.INVISIBLE);
                this.activity.loadMoreLayout.setVisibility(View.VISIBLE);
                this.activity.updateLoadMoreState(this.activity.loadMoreButton, this.activity.loadMoreLayout);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.activity.loadMoreButton.setBackgroundResource(R.drawable.list_selector_background_even);
                this.activity.loadMoreButton.setVisibility(View.VISIBLE);
                this.activity.loadMoreLayout.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true consumes every event, so the button's own click handling does not receive
        // these touches.
        return true;
    }
}
