/*
 * A ScrollView that reports its vertical scroll position to an OnItemSelectedListener on every
 * touch event. After the finger lifts it keeps reporting every 20 ms until the position stops
 * changing, so positions reached during a fling are delivered too.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyOnTouchScrollView extends ScrollView {

	// Keeps reporting the scroll position until the fling has stopped
	Handler scrollHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			// Reposts only while the position differs from the last check; the first unchanged
			// check still reports once and then stops.
			if(lastScrollY != scrollY){
				lastScrollY = scrollY;
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
			}
			
			if(scrollListener != null){
				scrollListener.onItemSelected(scrollY);
			}
		};
	};
	OnItemSelectedListener scrollListener;
	/**
	 * Last polled scroll position, shared by onTouchEvent and the handler.
	 */
	int lastScrollY; 
	
	public MyOnTouchScrollView(Context context){
		this(context, null);
	}
	
	public MyOnTouchScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyOnTouchScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setScrollListener(OnItemSelectedListener listener){
		scrollListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if(scrollListener != null){
			// Updated only when a listener is set.
			lastScrollY = getScrollY();
			scrollListener.onItemSelected(lastScrollY);
		}
		
		switch(ev.getAction()){
		
		case MotionEvent.ACTION_UP:{
			
			// Starts the polling chain.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
			
			break;
		}

		}
		return super.onTouchEvent(ev);
	}
	
}
