/*
 * A ViewPager that wraps every adapter in LoopPagerAdapter and starts on item 1. It also wraps
 * every page listener, null included, in CyclePageChangeListener. Touch interception sums absolute
 * horizontal and vertical movement since the press and lets the parent intercept only while
 * vertical movement leads. scrollEnabled gates only the pager's own handling, not the parent
 * negotiation.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置循环滑动的viewpager
 *
 */
public class CycleViewPager extends ViewPager {
	LoopPagerAdapter wrapperListener;
	private boolean scrollEnabled = true;
	PointF startPoint = new PointF();
	PointF endPoint = new PointF();
	private float totalDx;
	private float totalDy;
	private float lastX;
	private float lastY;
	
	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installs the wrapper listener even if callers never set one.
		setOnPageChangeListener((OnPageChangeListener) null);
	}
	
	public CycleViewPager(Context context) {
		super(context);
		setOnPageChangeListener((OnPageChangeListener) null);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		wrapperListener = new LoopPagerAdapter(this, adapter);
		super.setAdapter(wrapperListener);
		// Position 1 of the wrapper adapter, not of the caller's adapter, is shown first.
		setCurrentItem(1);
	}
	
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(new CyclePageChangeListener(this, listener));
	}
	
	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		totalDx=0f;
    		totalDy=0f;
    		lastX=event.getX();
    	    lastY=event.getY();
    		// The parent is barred from intercepting until the gesture's direction is known.
    		getParent().requestDisallowInterceptTouchEvent(true);
    		break;
    	case MotionEvent.ACTION_MOVE:
    		float x = event.getX();
    	    float y = event.getY();
    	    float dx = x - lastX;
    	    float dy = y - lastY;
    	    totalDx += Math.abs(dx);
    	    totalDy += Math.abs(dy);
    	    lastX = x;
    	    lastY = y;
    	    // Example: moves of (5,2) then (4,3) give totalDx 9 and totalDy 5, so the parent stays
    	    // barred. Ties count as vertical.
    	    if (totalDx>totalDy) {
    	    	getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
    	    break;
    	case MotionEvent.ACTION_CANCEL:
    		// After a cancel the parent stays barred until the next press resets the totals.
    		getParent().requestDisallowInterceptTouchEvent(true);
    		break;
    	default:
    		break;
    	}
    	
    	// The parent requests above run even while scrolling is disabled.
    	return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return scrollEnabled ? super.onTouchEvent(event) : false;
    }
}
