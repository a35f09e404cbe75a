/*
 * A ScrollView that takes a gesture from its children only when its own intercept logic agrees and
 * a GestureDetector using VerticalScrollGestureListener accepts the event.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private GestureDetector gestureDetector;
	boolean intercepting;
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new VerticalScrollGestureListener(this));
		intercepting = true;
	}
	
	// Intercepts only when the scroll view wants to and the gesture detector accepts the event
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP){
			intercepting = true;
		}
		
		// && short-circuits, so the detector sees an event only when the superclass would
		// intercept it.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
	
}
