/*
 * A ListView for message threads that reports each touch to a SizeChangedListener. On every size
 * change it switches to always-scroll transcript mode, so the list follows new content to the
 * bottom. selectionPosition is only stored, returned and logged here.
 */
package com.mirilia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class MessageDetailListView extends ListView{
	private SizeChangedListener sizeChangedListener;
	private int selectionPosition;
	
	
	public MessageDetailListView(Context context) {
		super(context);
	}

	public MessageDetailListView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}
	
	public int getSelectionPostion() {
		return selectionPosition;
	}

	/**
	 * 当键盘弹出、收起输入法改变ListView的大小之后会收到这个回调 View初次被创建时会收到这个回调
	 */
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		Log.d("ResizeListView", "onSizeChanged h is "+h +" oldh is "+oh+" selectionPostion "+ selectionPosition);
		
		super.onSizeChanged(w, h, ow, oh);
		// Always-scroll mode makes the list scroll to its last item whenever its data changes.
		this.setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
		
	}
	
	/**
	 * 每次触摸时通知回调
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("ResizeListView", "onTouchEvent");
		if (sizeChangedListener != null) {
			sizeChangedListener.onTouch();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 设置大小变化的回调函数
	 * 
	 * @param listener
	 */
	public void setOnSizeChangedListener(SizeChangedListener listener) {
		sizeChangedListener = listener;
	}
	
	public void setSelectionPostion(int selectionPostion) {
		
		this.selectionPosition = selectionPostion;
	}
}
