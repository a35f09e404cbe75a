package com.mirilia.views.custom_views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Decides per scroll event whether the scroll view should take over the touch stream.
 */
class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The view that is using the detector.
     */
    final MyScrollView scrollView;

    VerticalScrollGestureListener(final MyScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    /**
     * @see GestureDetector.SimpleOnGestureListener#onScroll(MotionEvent, MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // If detected scroll is vertical, mark the scroll view as intercepting and return true.
        if (Math.abs(distanceY) >= Math.abs(distanceX)) {
            scrollView.intercepting = true;
        } else {
            scrollView.intercepting = false;
        }
        // The return value always matches the flag just set.
        return scrollView.intercepting;
    }
}
