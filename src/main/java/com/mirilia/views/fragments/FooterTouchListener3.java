/*
 * Drives the feed's load-more footer by touch: a press highlights the button, a release swaps it
 * for the loading layout and asks the fragment to update its load-more state, and a cancelled
 * gesture restores the button's look and visibility.
 */
package com.mirilia.views.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

class FooterTouchListener3 implements View.OnTouchListener {

    final HotMomentsFragment fragment;

    public FooterTouchListener3(HotMomentsFragment fragment, LinearLayout footerView) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppLog.info("FooterOnTouchListener", "FooterOnTouchListener");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.loadMoreButton.setBackgroundResource(R.drawable.selected_list_view_footer_button);
                break;
            case MotionEvent.ACTION_UP:
                fragment.loadMoreButton.setVisibility(View.INVISIBLE);
                fragment.loadMoreLayout.setVisibility(View.VISIBLE);
                fragment.updateLoadMoreState(fragment.loadMoreButton, fragment.loadMoreLayout);
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.loadMoreButton.setBackgroundResource(R.drawable.list_view_footer_button_shape);
                fragment.loadMoreButton.setVisibility(View.VISIBLE);
                fragment.loadMoreLayout.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true consumes every event, including the down, so the up or cancel of the same
        // gesture is still delivered here.
        return true;
    }

}
