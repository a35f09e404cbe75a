/*
 * Measures a ListView with a near-unbounded AT_MOST height, so it takes the full height of all its
 * rows instead of scrolling. This lets it sit inside a ScrollView.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <br/>
 * 类说明 :不滚动的ListView <br/>
 */
public class ExpandListView extends ListView {


    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context) {
        super(context);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the 30 bits MeasureSpec gives to size, since
        // the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
