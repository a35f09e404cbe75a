package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	// Measures the grid at full height so it can sit inside a scrolling parent
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {                
		// Shifted right by 2 because the top two bits of a MeasureSpec hold the mode. AT_MOST lets
		// every row be measured.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);                    
	}
}
