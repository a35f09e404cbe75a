/*
 * Drives the feed footer's load-more button by touch. A press changes its background. A release
 * swaps the button for the refresh layout and starts loading more. A cancel restores the button
 * and hides the layout. On every touch, the refresh layout is looked up inside the footer view
 * given at construction.
 */
package com.mirilia.views.activities.feed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

class FooterTouchListener implements View.OnTouchListener {
    final FeedActivity activity;
    private LinearLayout footer;

    public FooterTouchListener(FeedActivity a, LinearLayout convertView) {
        activity = a;
        footer = convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        AppLog.info("FooterOnTouchListener", "FooterOnTouchListener");

        LinearLayout refreshLayout = (LinearLayout) footer.findViewById(R.id.refresh_layout);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.loadMoreButton.setBackgroundResource(R.drawable.pressed_loadmore_btn_bg);
                break;
            // The button and the refresh layout are passed to setupLoadMore already in their
            // loading state: button hidden, layout shown.
            case MotionEvent.ACTION_UP:
                activity.loadMoreButton.setVisibility(View.INVISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                activity.setupLoadMore(activity.loadMoreButton, refreshLayout);
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.loadMoreButton.setBackgroundResource(R.drawable.load_more_btn_bg);
                activity.loadMoreButton.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true consumes every event, so the view's own click handling never runs.
        return true;
    }
}
