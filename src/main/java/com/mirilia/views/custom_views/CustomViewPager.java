/*
 * A ViewPager whose user swiping is off by default. setSwipeEnabled(true) restores normal
 * dragging. While disabled, both touch handlers return false, so pages change only through
 * setCurrentItem. The setCurrentItem and scrollTo overrides just forward to ViewPager.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置是否可以滑动的viewpager
 *
 */
public class CustomViewPager extends ViewPager {

	/**
	 * False by default: a new pager ignores swipes until enabled.
	 */
	private boolean swipeEnabled = false;
	
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}
	
	public void setSwipeEnabled(boolean enable) {
		this.swipeEnabled = enable;
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// Returning false while disabled leaves the touch to children and parents, so pages change
    	// only through setCurrentItem calls.
    	return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Not consuming the event lets it fall back to parent views instead of moving pages.
    	return swipeEnabled ? super.onTouchEvent(event) : false;
    }
    
    @Override
    public void scrollTo(int x, int y) {
    	super.scrollTo(x, y);
    }
}
