/*
 * A TextView whose touch handler reports whether a link was hit: it clears the public linkClicked
 * flag, lets TextView process the event, and returns the flag as it stands afterwards. Anything
 * that sets linkClicked to true during super.onTouchEvent decides the return value. An exception
 * from that processing shows a toast and yields false.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.AppUtils;

public class AutoLinkTextView extends TextView {

	public boolean linkClicked;
	
	private Context context;
	
	public AutoLinkTextView(Context context) {
		super(context);
		this.context = context;
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Defaults to false, so the exception path returns false and the event is reported as not
		// consumed.
		boolean linkClicked = false;
		try {
			// The flag must be cleared before each event so a click from an earlier touch is not
			// reported again.
			this.linkClicked = false;
			super.onTouchEvent(event);
			linkClicked = this.linkClicked;
		} catch (Exception e) {
			// The toast sits at the bottom of the screen, raised by the toast_offset_y dimension.
			int offsetY = (int)context.getResources().getDimension(R.dimen.toast_offset_y);
			AppUtils.showCustomToast(context, context.getString(R.string.exceeded_count_comments), Gravity.BOTTOM, 0, offsetY);
		}
		return linkClicked;
	}
}
