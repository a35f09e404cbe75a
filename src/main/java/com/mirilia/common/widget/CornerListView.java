/*
 * A ListView that chooses a rounded-corner selector drawable for a row when a finger goes down on
 * it. The choice depends on whether the row is first, last, both or in between. Normal touch
 * handling then continues unchanged.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.mirilia.R;

/**
 * 列表View。每一项的selector带圆角边
 */
public class CornerListView extends ListView {
	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		int selectedIndex = -1;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 为了让每一项的背景都带有圆角的特征,按下时根据所在位置给它设置selector
			int y = (int) ev.getY();
			// pointToPosition returns -1 (INVALID_POSITION) when the touch falls outside every
			// row, and then the selector is left as it was.
			selectedIndex = this.pointToPosition((int) ev.getX(), y);// 根据x,y坐标取得item位置值
			if (selectedIndex != -1) {
				if (selectedIndex == 0) {
					// In a one-row list, row 0 is both first and last (count 1 gives 0 == 1 - 1),
					// so it gets the top-and-bottom selector.
					if (selectedIndex == getAdapter().getCount() - 1) {
						this.setSelector(R.drawable.list_selector_background_top_bottom);
					} else {
						this.setSelector(R.drawable.list_selector_background_top);
					}
				} else if (selectedIndex == getAdapter().getCount() - 1) {
					this.setSelector(R.drawable.list_selector_background_bottom);
				} else {
					this.setSelector(R.drawable.list_selector_background_middle);
				}
			}
			break;
		}
		// Choosing a selector does not affect interception; the result always comes from ListView.
		return super.onInterceptTouchEvent(ev);
	};
}
