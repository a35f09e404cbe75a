/*
 * A ViewPager whose swiping is controlled by swipeEnabled: while it is false the pager neither
 * intercepts nor handles touches, so events reach the pages' children and pages change only from
 * code.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager  extends ViewPager {

	private boolean swipeEnabled = false; 
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.swipeEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.swipeEnabled) {
			return super.onTouchEvent(ev);
		}

		// Returning false also stops the pager from receiving the rest of the gesture.
		return false;
	}

}
