/*
 * A ListView that picks its selector drawable on each press according to where the pressed row
 * sits. The shape depends on whether the row is first, last, in the middle or the only row, so the
 * highlight's corners match the row. The event then goes on to normal ListView interception.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

/**
 * 
 * 更改每个list选项的形状
 *
 */
public class CornerListView extends ListView{
	public CornerListView(Context context) {
		   this(context, null);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		   super(context, attrs);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		
	    switch(ev.getAction()){
	    case MotionEvent.ACTION_DOWN:
	        // Maps the press point to an adapter position; presses outside any row give
	        // INVALID_POSITION and leave the selector unchanged.
	        int itemnum = pointToPosition((int) ev.getX(), (int) ev.getY());
	        AppLog.info("CornerListView", "itemnum is " +itemnum+"  getAdapter().getCount() "+(getAdapter().getCount()));
	        if (itemnum == AdapterView.INVALID_POSITION)
	            break;
	        else {
	        	if (itemnum==0) {
					// With a count of 1, position 0 is both first and last, so the single-row
					// shape wins over the first-row shape.
					if (itemnum==(getAdapter().getCount()-1)) {//select only one
						setSelector(R.drawable.bg_corner_list_only_one);
					} else {//select the first
						setSelector(R.drawable.bg_corner_list_first);
					}
				} else if (itemnum==(getAdapter().getCount()-1)) {//select the last
					setSelector(R.drawable.bg_corner_list_last);
				} else {//select the middle
					setSelector(R.drawable.bg_corner_list_center);
				}
			}
	        break;
	    case MotionEvent.ACTION_UP:
			break;
	        }
	           
	    // Always delegates, so choosing a selector never changes which view receives the touch.
	    return super.onInterceptTouchEvent(ev);
    }
}
