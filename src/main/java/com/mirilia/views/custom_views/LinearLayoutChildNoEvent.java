/*
 * A LinearLayout that intercepts every event, so gestures starting on its children go to the
 * layout's own touch handling instead.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutChildNoEvent extends LinearLayout {

	public LinearLayoutChildNoEvent(Context context, AttributeSet attrs) {
		super(context, attrs); 
	}
	 
	// Keeps all touch events away from the children
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

}
