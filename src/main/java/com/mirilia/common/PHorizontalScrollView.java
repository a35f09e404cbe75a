/*
 * A horizontal scroller that, whenever it handles a touch event, asks its parent not to intercept
 * touches, so an enclosing scrollable view cannot take over the gesture.
 */
package com.mirilia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class PHorizontalScrollView extends HorizontalScrollView {

    public PHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (result && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }
}
