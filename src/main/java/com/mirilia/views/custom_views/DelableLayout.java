package com.mirilia.views.custom_views;

import android.content.Context;
import android.widget.LinearLayout;

public class DelableLayout<T> extends LinearLayout {

	/**
	 * Passes the subclass's Context to LinearLayout; only subclasses can call it.
	 */
	protected DelableLayout(Context context) {
		super(context);
	}
}
