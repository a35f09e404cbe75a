/*
 * SeekBar that only displays progress and never reacts to touch.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ProgressSeekBar extends SeekBar {

	public ProgressSeekBar(Context context, AttributeSet attrs) {
		// Falls back to the platform seekBarStyle so it looks like a standard SeekBar.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public ProgressSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	
	/**
     * Ignores touch input, so the bar only displays progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
