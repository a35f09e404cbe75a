/*
 * Drives the load-more footer of a MomentsFragment through one touch gesture. A press swaps the
 * button's shadow drawable, and lifting hides the button, shows the loading layout and starts
 * showLoadMore. A cancel restores the button and hides the loading layout.
 */
package com.mirilia.views.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

// Header/Footer touch listener

class FooterTouchListener implements View.OnTouchListener {

    private LinearLayout footer;
    final MomentsFragment fragment;

    public FooterTouchListener(MomentsFragment fragment, LinearLayout footer) {
        this.fragment = fragment;
        this.footer = footer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        AppLog.info("FooterOnTouchListener", "FooterOnTouchListener");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.loadMoreButton.setBackgroundResource(R.drawable.btn_onclick_shadow);
                break;
            case MotionEvent.ACTION_UP:
                // When the user lift up
                fragment.loadMoreButton.setVisibility(View.INVISIBLE);
                fragment.loadMoreLayout.setVisibility(View.VISIBLE);
                fragment.showLoadMore(fragment.loadMoreButton, fragment.loadMoreLayout);
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.loadMoreButton.setBackgroundResource(R.drawable.location_btn_shadow);
                fragment.loadMoreButton.setVisibility(View.VISIBLE);
                fragment.loadMoreLayout.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true consumes every event, so this listener keeps receiving the rest of the
        // gesture, including the ACTION_UP that starts loading.
        return true;

    }
}
