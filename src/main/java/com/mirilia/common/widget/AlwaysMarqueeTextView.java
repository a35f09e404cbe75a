/*
 * A TextView that always reports itself as focused and ignores focus-loss callbacks, so marquee
 * scrolling, which TextView runs only on a focused view, keeps going while other views hold focus.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}


	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Returning true unconditionally is what keeps the marquee running even when this view never
	 * has real focus.
	 */
	@Override
	public boolean isFocused(){
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Only a gain of focus reaches the base class; a loss is swallowed, so TextView never
		// handles the view losing focus.
		if (focused)
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused)
			super.onWindowFocusChanged(focused);
	}

}
