/*
 * ProgressBar subclass with no added behavior, which can be inflated from XML through its
 * two-argument constructor.
 */
package com.mirilia.common.samples;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarStyle extends ProgressBar {

	public ProgressBarStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
