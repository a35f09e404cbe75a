package com.mirilia.views.custom_views;

import android.widget.LinearLayout;

public class DelableLayout<T> extends LinearLayout {

	/**
	 * Passes a null Context to LinearLayout; only subclasses can call it.
	 */
	protected DelableLayout() {
		super(null);
	}
}
