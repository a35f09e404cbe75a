/*
 * Pager that places logical page indexes far from raw position zero in an InfiniteAdapter, so the
 * user can swipe backward as well as forward from the first page. setCurrentItem adds the offset,
 * getCurrentItem reduces the raw position modulo the real count, and setAdapter jumps to logical
 * page 0. Other adapters get an offset of 0.
 */
package com.mirilia.common.infinite;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {
	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int getOffsetAmount() {
		if (getAdapter() instanceof InfiniteAdapter) {
			InfiniteAdapter adapter = (InfiniteAdapter) getAdapter();
			// Start 100 rounds of real pages away from position zero
			return adapter.getRealCount() * 100;
		} else {
			return 0;
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Example with a real count of 5: the offset is 500, so item 2 becomes raw position 502
		// whenever getCount exceeds 2.
		item = getOffsetAmount() + (item % getAdapter().getCount());
		super.setCurrentItem(item, smoothScroll);

	}

	@Override
	public int getCurrentItem() {

		int item = super.getCurrentItem();

		if (getAdapter() instanceof InfiniteAdapter) {
			InfiniteAdapter adapter = (InfiniteAdapter) getAdapter();
			// Raw position 502 with a real count of 5 reports logical page 2.
			return item % adapter.getRealCount();
		} else {
			return super.getCurrentItem();
		}

	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// A new adapter with pages starts at logical page 0, which is the offset position.
		if (adapter != null && adapter.getCount() > 0) {
			setCurrentItem(0);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// Routes through the offset-adding overload without animation.
		this.setCurrentItem(item, false);
	}

}
