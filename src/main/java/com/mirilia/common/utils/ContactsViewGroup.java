/*
 * Lays children out in wrapping rows 60 px tall on a 62 px pitch with 2 px gaps. The last child is
 * treated as a fixed 60 px item, and the second-to-last child is resized to fill the rest of its
 * row. onMeasure measures every child unconstrained, so their natural widths drive the wrapping.
 * When the bottom of the last row changes, it is stored in the static lastLayoutHeight, shared
 * across instances, and a ContactsLayoutThread is started with the view width and that bottom.
 */
package com.mirilia.common.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ContactsViewGroup extends ViewGroup{
	
	Handler handler;
	
	public static int lastLayoutHeight = 0;
	
	public ContactsViewGroup(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);  
	}
	
	public ContactsViewGroup(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//输出布局的位置信息
		LogUtils.log("contactsViewGroup", "changed = " + changed + " left = " + l + " top = " + t + " right = " + r + " botom = " + b);
		//获得总的宽度，用来设定每列，每行的位置
		int width = r - l - 2;
		//记录当前列和行的位置
		int col = l;
		int row = t;
		//每一行放置若干控件，放不下时转到下一行
		int count = getChildCount();
		int newRowPosition = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int chilWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			if (i == count - 1) {
				chilWidth = 60;
			} 
			// With l = t = 0 and r = 300, width is 298. Children 100 wide go to x 2–102 and
			// 104–204; a third would end at 306 > 298, so it wraps to x 2–102 on a row whose
			// bottom line is 124. The first child gets the full 60 px height, and later ones are
			// inset 5 px at the top and 10 px at the bottom.
			if ( i < count - 2) {
				col += (chilWidth + 2);
				row = newRowPosition * 62 + 2 + 60 + t;
				if (col + 2 > width) {
					col = l + chilWidth + 2;
					newRowPosition++;
					row = newRowPosition * 62 + 2 + 60 + t;
				}
				if (i != 0) {
					child.layout(col - chilWidth, row - 60 + 5, col, row - 10);	
				} else {
					child.layout(col - chilWidth, row - 60, col, row);	
				}
			} else if (i == count - 2) {
				//尚未放置其他控件时，右边界按0计算
				int remainSpace = width - (i == 0 ? 0 : col);
				// 84 leaves at least 20 px, since editWidth is remainSpace minus 64.
				if (84 <= remainSpace) {
					int editWidth = (remainSpace - 2) - 60 - 2;
					col += editWidth + 2;
					row = newRowPosition * 62 + 2 + 60 + t;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editWidth, 60);
					child.setLayoutParams(params);
					child.layout(col - editWidth, row - 60, col, row);	
				} else {
					newRowPosition++;
					int editWidth = width - 60 - l - 2;
					col = l + 2 + editWidth;
					row =  newRowPosition * 62 + 2 + 60 + t;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editWidth, 60);
					child.setLayoutParams(params);
					child.layout(col - editWidth, row - 60, col, row);	
				}
			} else if ( i == count - 1) {
				col += chilWidth;
				row = newRowPosition * 62 + 2 + 60 + t;
				child.layout(col - chilWidth, row - 60, col, row);	
			}
		}
		LogUtils.log("SendMessageActivity", "OLD_HEIGHT is " + lastLayoutHeight);
		LogUtils.log("SendMessageActivity", "lengthY is " + row);
		if (lastLayoutHeight != row) {
			lastLayoutHeight = row;
			new ContactsLayoutThread(this, getWidth(), row).start();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	       }
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Overrides View.getHandler, so it returns only the handler given through setHandler, and null
	 * until then.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * @param handler the handler to set
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
