/*
 * A SeekBar that shows progress but ignores every touch, so only code can change its value.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 显示进度条,不允许手动触摸拖动
 */
public class ProgressSeekBar extends SeekBar {

	public ProgressSeekBar(Context context, AttributeSet attrs) {
		// Passing the platform seek bar style attribute gives it the normal SeekBar look when it
		// is built from XML.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public ProgressSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 不响应触摸事件,這是一個可以防止用戶手動調節進度的seekBar。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
