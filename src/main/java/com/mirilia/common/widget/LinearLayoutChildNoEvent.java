/*
 * A LinearLayout that intercepts every touch event, so its children never receive touches and the
 * layout handles them itself.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 包含的子View不响应事件的LinearLayout
 */
public class LinearLayoutChildNoEvent extends LinearLayout {

	public LinearLayoutChildNoEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}
}
