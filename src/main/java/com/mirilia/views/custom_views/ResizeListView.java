/*
 * ListView that reacts to its own height changes and touches. When it shrinks it either jumps to
 * selectionPosition or, when that is -1, switches to always-scroll transcript mode so the list
 * stays at its end; otherwise it disables transcript mode and calls onLoadMore. Every touch event
 * also calls onLoadMore.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class ResizeListView extends ListView {

	/**
	 * Defaults to 0, so unless set to -1 a shrink selects the first row.
	 */
	private int selectionPosition;
	private OnLoadMoreListener changeListener;
	private com.mirilia.common.OnSizeChangedListener sizeListener;
	
	public ResizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public ResizeListView(Context context) {
		super(context);
	}
	
	public void setSelectionPosition(int selectionPosition) {
		this.selectionPosition = selectionPosition;
	}
	
	public void setOnSizeChangedListener(com.mirilia.common.OnSizeChangedListener sizeListener) {
		this.sizeListener = sizeListener;
	}

	public void setChangeListener(OnLoadMoreListener changeListener) {
		this.changeListener = changeListener;
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.d("ResizeListView", "onSizeChanged h is " + h + " oldh is " + oldh + " selectionPostion " + selectionPosition);
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null) {
			// The listener gets only the old height.
			sizeListener.onSizeChanged(oldh);
		}
		if (h < oldh) {
			if (-1 != selectionPosition) {
				setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
				setSelection(selectionPosition);
			} else {
				setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		} else {
			// The first sizing has oldh 0, so this branch runs and calls onLoadMore once the list
			// is first laid out.
			setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
			if(changeListener != null){
				changeListener.onLoadMore();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("ResizeListView", "onTouchEvent");
		if(changeListener != null){
			changeListener.onLoadMore();
		}
		return super.onTouchEvent(event);
	}
}
