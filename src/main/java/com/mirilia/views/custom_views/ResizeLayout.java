/*
 * RelativeLayout that logs each measure, layout and size change, and after every layout calls
 * layoutCallback when it is non-null.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mirilia.utils.log.AppLog;

public class ResizeLayout extends RelativeLayout {
	
	/**
	 * Static, so all instances share one counter and each log line bumps it; tag numbers
	 * interleave across instances and callbacks.
	 */
	private static int layoutCount = 0;
	private OnConfirmListener layoutCallback;
	
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		AppLog.info("ResizeLayout " + layoutCount++, "=>OnLayout called! l=" + l + ", t=" + t + ",r=" + r + ",b=" + b);
		if(layoutCallback != null){
			layoutCallback.onConfirm();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		AppLog.info("ResizeLayout " + layoutCount++, "=>onMeasure called! widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec=" + heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		AppLog.info("ResizeLayout " + layoutCount++, "=>onSizeChanged called! w=" + w + ",h=" + h + ",oldw=" + oldw + ",oldh=" + oldh);
	}
	
	
}
