/*
 * Chooses the list's press selector by where the touched row sits, so a single row, the first row,
 * the last row and middle rows can each use their own drawable. The touch itself still goes
 * through normal ListView interception.
 */
package com.mirilia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirilia.activity.R;
import com.mirilia.common.utils.LogUtils;

public class CornerListView extends ListView {
	public CornerListView(Context context) {
		this(context, null);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnum = pointToPosition(x, y);
			// An adapter must be set before the first touch, because its count is read here on
			// every press, including presses that miss all rows.
			LogUtils.debug("CornerListView","itemnum is " + itemnum + "  getAdapter().getCount() " + getAdapter().getCount());
			if (itemnum == AdapterView.INVALID_POSITION){
				break ;
			}
			else {
				if (itemnum == 0) { // first item
					if (itemnum == (getAdapter().getCount() - 1)) // 如果是最后一个也是第一个
					{
						setSelector(R.drawable.list_selector_ios_1);
					} else {
						setSelector(R.drawable.list_selector_ios_2);
					}
				}
				else if (itemnum == (getAdapter().getCount() - 1)) // last item
					setSelector(R.drawable.list_selector_ios_3);
				else
					// middle item
					setSelector(R.drawable.list_selector_ios);
			}

		}
		return super.onInterceptTouchEvent(ev);
	}
}
