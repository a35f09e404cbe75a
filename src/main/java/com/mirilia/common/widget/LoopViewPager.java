/*
 * A ViewPager that wraps any adapter set on it in LoopAdapterWrapper and converts positions
 * between those callers use and those the wrapper uses. getAdapter and getCurrentItem report the
 * caller's adapter and position, and setCurrentItem translates in the other direction. A listener
 * set from outside is only stored, while the base class receives InternalPageListener, which the
 * constructor registers.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 循环轮播的ViewPager
 */
public class LoopViewPager extends ViewPager {
	/**
	 * 外界设置的页面切换监听
	 */
	ViewPager.OnPageChangeListener pageChangeListener;
	LoopAdapterWrapper wrapper;
	/**
	 * 是否缓存边界页面
	 */
	private boolean boundaryCaching = false;
	private ViewPager.OnPageChangeListener internalPageListener;

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// registerPageListener has to call super.setOnPageChangeListener, because this class's own
		// override only stores the listener.
		internalPageListener = new InternalPageListener(this);//设置自己作为回调监听
		registerPageListener();
	}

	/**
	 * 注册回调到设置的实际处理方法
	 */
	private void registerPageListener() {
		super.setOnPageChangeListener(internalPageListener);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// wrapper is dereferenced here, so setAdapter must have been called first.
		super.setCurrentItem(wrapper.toInnerPosition(item), smoothScroll);
	}

	@Override
	public PagerAdapter getAdapter() {
		return wrapper != null ? wrapper.getRealAdapter() : wrapper;
	}

	@Override
	public int getCurrentItem() {
		return wrapper != null ? wrapper.toRealPosition(super.getCurrentItem()) : 0;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		wrapper = new LoopAdapterWrapper(adapter);
		// This carries over a flag that was set before any adapter existed.
		wrapper.setBoundaryCaching(boundaryCaching);
		super.setAdapter(wrapper);
		// The pager starts at real position 0, translated through the wrapper, with no animation.
		setCurrentItem(0, false);// 初始时切到第0页
	}

	public void setBoundaryCaching(boolean flag) {
		boundaryCaching = flag;
		if (wrapper != null) {
			wrapper.setBoundaryCaching(flag);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// The check compares real positions, so requesting the current page does nothing; any
		// other page is scrolled to smoothly.
		if (getCurrentItem() != item)// 只有页面发生变化时才切换
			setCurrentItem(item, true);
	}


	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

}
