package com.mirilia.views.custom_views;

import android.support.v4.view.dt;

/**
 * Forwards every call to an optional delegate and keeps the last position passed to a(int).
 */
class CyclePageChangeListener implements dt {

    final CycleViewPager pager;

    private dt           delegate;

    private int          currentPosition;

    public CyclePageChangeListener(CycleViewPager pager, dt delegate) {
        this.pager = pager;
        this.delegate = delegate;
    }

    @Override
    public void a(int position) {
        currentPosition = position;
        if (null != delegate) {
            delegate.a(position);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (null != delegate) {
            delegate.a(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void a_(int state) {
        if (null != delegate) {
            delegate.a_(state);
        }
        // Once scrolling settles on a boundary page, jump to its mirrored real page
        if (state == 0) {
            // The delegate is called first. Example: if wrapperListener.b() returns 5, settling on
            // 4 calls pager.a(1, false) and settling on 0 calls pager.a(3, false).
            if (currentPosition == pager.wrapperListener.b() - 1) {
                pager.a(1, false);
            } else if (currentPosition == 0) {
                pager.a(pager.wrapperListener.b() - 2, false);
            }
        }
    }
}
