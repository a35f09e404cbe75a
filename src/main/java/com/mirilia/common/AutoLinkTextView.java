/*
 * Shows text whose touch handling does not let an exception escape: whatever the base TextView
 * throws while processing a touch is caught and turned into a toast message.
 */
package com.mirilia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mirilia.activity.R;
import com.mirilia.common.utils.StorageUtils;

public class AutoLinkTextView extends TextView {
	
	private Context context ;
	
	public AutoLinkTextView(Context context) {
		super(context);
		this.context = context ;
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
	}

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context ;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On an exception, the toast is shown at the bottom, raised by the toast_bottom_padding
		// dimension, and false is returned so the event counts as not handled.
		boolean isSucceed = false ;	try {  
			isSucceed = super.onTouchEvent(event);  
		} catch (Exception ex) {  
			int bottompadding = (int)context .getResources().getDimension(R.dimen.toast_bottom_padding) ;
			StorageUtils.showToast(context,context .getString(R.string.url_abnormal_show_text), 
					Gravity.BOTTOM, 0, bottompadding);
		}  
		return isSucceed;
	}
}
