package com.mirilia.views.custom_views;

import android.support.v4.view.ViewPager;

/**
 * Forwards every call to an optional delegate and keeps the last position passed to onPageSelected(int).
 */
class CyclePageChangeListener implements ViewPager.OnPageChangeListener {

    final CycleViewPager pager;

    private ViewPager.OnPageChangeListener delegate;

    private int          currentPosition;

    public CyclePageChangeListener(CycleViewPager pager, ViewPager.OnPageChangeListener delegate) {
        this.pager = pager;
        this.delegate = delegate;
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (null != delegate) {
            delegate.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (null != delegate) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != delegate) {
            delegate.onPageScrollStateChanged(state);
        }
        // Once scrolling settles on a boundary page, jump to its mirrored real page
        if (state == 0) {
            // The delegate is called first. Example: if wrapperListener.getCount() returns 5,
            // settling on 4 calls pager.setCurrentItem(1, false) and settling on 0 calls
            // pager.setCurrentItem(3, false).
            if (currentPosition == pager.wrapperListener.getCount() - 1) {
                pager.setCurrentItem(1, false);
            } else if (currentPosition == 0) {
                pager.setCurrentItem(pager.wrapperListener.getCount() - 2, false);
            }
        }
    }
}
