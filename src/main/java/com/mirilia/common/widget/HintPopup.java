package com.mirilia.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short tip shown over the top of a view until dismissed.
 */
public class HintPopup extends PopupWindow {

	public HintPopup(Context context, String text) {
		super(context);
		TextView view = new TextView(context);
		view.setText(text);
		view.setPadding(24, 16, 24, 16);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
	}

	public void show(View anchor) {
		if (!isShowing() && anchor.getWindowToken() != null) {
			showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
