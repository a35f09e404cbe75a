/*
 * A ListView that logs size changes and touches and switches to always-scroll transcript mode on
 * each size change, so the list scrolls to its end when its data changes.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class MessageDetailListView extends ListView{

	private OnRefreshFinishedListener touchListener;
	private int selectedPosition; 
	public MessageDetailListView(Context context) {
		super(context);
	}

	public MessageDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);  
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		Log.d("ResizeListView", "onSizeChanged h is "+h+" oldh is "+oldh+
				" selectionPostion "+selectedPosition);
		super.onSizeChanged(w, h, oldw, oldh);
		setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.d("ResizeListView", "onTouchEvent");
		// Each touch first notifies the listener, if one is set, then gets normal list handling.
		if(touchListener!=null)
			touchListener.onRefreshFinished();
		return super.onTouchEvent(ev);
	}

}
