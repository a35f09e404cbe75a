/*
 * Draws page indicators in groups of pageSize. setCount stores the total number of pages, and
 * updateIndicators rebuilds the row for a 0-based selected page. The row has a left marker when
 * earlier groups exist, one dot per page of the current group with the selected one highlighted,
 * and a right marker when later groups exist. With one page or fewer, the row is left empty.
 */
package com.mirilia.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirilia.activity.R;
import com.mirilia.common.utils.LogUtils;

public class PageControlView extends LinearLayout {

	private int count;
	private int pageSize = 5;
	private Context context;
	private int indicatorRes = R.drawable.page_indicator;
	private int focusedIndicatorRes = R.drawable.page_indicator_focused;

	public PageControlView(Context context, AttributeSet ats) {
		super(context, ats);
		setContext(context);
	}

	public PageControlView(Context context) {
		super(context);
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;

	}

	public void updateIndicators(int selected) {
		int i;
		this.removeAllViews();
		// count 总页数、selected 当前页
		int position = selected + 1;
		int pageSum = count;
		LogUtils.debug("PageControlView","pageSum is " + pageSum);
		if (pageSum <= 1) {
			
		} else {
			// 2/5=0 6/5=1 11/5=2 16/5=3
			i = (position % pageSize == 0) ? (position / pageSize - 1)
					: (position / pageSize);
			i *= pageSize;
			// A selected value of -1 gives position 0, which yields i = -5; the clamp moves it to
			// the first group.
			if (i < 0) {
				i = 0;
			}

			// 如果当前页大于5，则开始显示左指示器
			if (position > pageSize) {
				ImageView imageView = new ImageView(context);
				imageView
						.setImageResource(R.drawable.page_indicator_left_more);
				addView(imageView);
				LogUtils.debug("PageControlView","addView1 ");
			}

			for (int j = 0; (j < pageSize) && ((i + j + 1) <= pageSum)
					&& pageSum >= 2; j++) {
				ImageView imageView = new ImageView(context);
				if ((i + j + 1) == position) {
					imageView.setImageResource(focusedIndicatorRes);
				} else {
					imageView.setImageResource(indicatorRes);
				}
				addView(imageView);
				LogUtils.debug("PageControlView","addView2 ");
			}

			// 当前组之后还有页，显示右指示器
			if (pageSum > (i + pageSize)) {
				ImageView imageView = new ImageView(context);
				imageView
						.setImageResource(R.drawable.page_indicator_right_more);
				addView(imageView);
				LogUtils.debug("PageControlView","addView3 ");
			}
		}
		
	}

	public int getCount() {
		return count;
	}

	public int getPage_indicator() {
		return indicatorRes;
	}

	public int getPage_indicator_focused() {
		return focusedIndicatorRes;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage_indicator(int pageIndicator) {
		this.indicatorRes = pageIndicator;
	}

	public void setPage_indicator_focused(int pageIndicatorFocused) {
		this.focusedIndicatorRes = pageIndicatorFocused;
	}

}
