/*
 * A ViewPager with only the inflation constructor; it adds no behaviour to the support-library
 * ViewPager.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ListViewHeadViewPager extends ViewPager{

	public ListViewHeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
