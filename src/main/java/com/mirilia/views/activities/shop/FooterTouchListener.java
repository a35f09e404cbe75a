/*
 * Drives the "load more" footer of a YelpCommentAcitivity from raw touch events. A press gives the
 * activity's loadMoreButton its pressed background. A release hides the button, shows
 * loadingLayout and calls setFooterState with both views. A cancelled gesture restores the normal
 * background and the button, and hides the loading layout. Every event is logged.
 */
package com.mirilia.views.activities.shop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.LogHelper;

class FooterTouchListener
        implements View.OnTouchListener {
    private LinearLayout footer;

    public FooterTouchListener(YelpCommentAcitivity act, LinearLayout _footer) {
        this.activity = act;
        footer = _footer;
    }

    final YelpCommentAcitivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        LogHelper.info(YelpCommentAcitivity.TAG, "FooterOnTouchListener");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.loadMoreButton.setBackgroundResource(R.drawable.state_down);
                break;

            case MotionEvent.ACTION_UP:
                activity.loadMoreButton.setVisibility(View.INVISIBLE);
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.setFooterState(activity.loadMoreButton, activity.loadingLayout);
                break;

            case MotionEvent.ACTION_CANCEL:
                activity.loadMoreButton.setBackgroundResource(R.drawable.listview_footer_bg);
                activity.loadMoreButton.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.INVISIBLE);
        }
        // Returning true for every action claims the whole gesture, which is what lets this
        // listener receive the release that follows ACTION_DOWN.
        return true;
    }
}
