/*
 * A ViewPager with no behaviour of its own; it only provides the standard constructors for code
 * and XML inflation.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 用作列表头部的ViewPager
 */
public class ListViewHeadViewPager extends ViewPager {

	public ListViewHeadViewPager(Context context) {
		super(context);
	}

	public ListViewHeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
