/*
 * Pages horizontally through its children by scrolling x to page index times width. Children are
 * measured with the switcher's own spec and laid out side by side. scrollToPage animates over 500
 * ms and reports the new page at once, and computeScroll commits currentPage and reports it as
 * settled when the animation ends. Touch logic lives in the child ImageViewTouch, which writes
 * this class's public fields; the switcher itself only consumes touches.
 */
package com.mirilia.views.custom_views.gallery.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewSwitcher extends ViewGroup {
	/**
	 * Static and shared by all instances. ImageViewTouch reads it as the minimum release velocity
	 * in px/s for a page flip, and GestureHandler changes it per gesture.
	 */
	public static int scrollDuration = 150;
	public Scroller scroller;
	public int touchSlop;
	public VelocityTracker velocityTracker;
	public int maxFlingVelocity;
	public int currentPage;
	public float touchDownX;
	/**
	 * 0 means idle and 1 means a horizontal drag is in progress.
	 */
	public int dragState = 0;
	/**
	 * -1 means no page change is awaiting the end of a scroll.
	 */
	public int pendingPage = -1;
	public LongPressListener longPressListener;
	public OnCloseRequestListener tapListener;
	public OnPageScrollListener pageTouchListener;
	private boolean mLayoutNeeded = true;
	private OnPageChangeListener pageChangeListener;
	private OnItemPositionListener pageSettledListener;

	public ViewSwitcher(final Context context) {
		super(context);
		initScroller();
	}

	public ViewSwitcher(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	private void initScroller() {
		scroller = new Scroller(getContext());

		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void onScrollStart() {
	}

	public void scrollToPage(final int page) {
		// Requests made while an animation is running are dropped.
		if (scroller.isFinished()) {
			// Clamps to a valid page: with 5 children, page 7 becomes 4, and with no children the
			// result is 0. At width 1080 and scrollX 2160, dx is 4320 - 2160 = 2160.
			pendingPage = Math.max(0, Math.min(page, getChildCount() - 1));
			final int dx = pendingPage * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, dx, 0, 500);
			// The change listener fires when the animation starts; the settled listener fires when
			// it ends.
			if (pageChangeListener != null)
				pageChangeListener.onPageChanged(pendingPage);
			invalidate();
		}
	}

	public void setLongPressListener(final LongPressListener longPressListener) {
		this.longPressListener = longPressListener;
	}

	public void setPageChangeListener(final OnPageChangeListener pageListener) {
		pageChangeListener = pageListener;
	}

	public void setPageTouchListener(final OnPageScrollListener touchListener) {
		pageTouchListener = touchListener;
	}

	public void setPageSettledListener(final OnItemPositionListener settledListener) {
		pageSettledListener = settledListener;
	}

	public void setTapListener(final OnCloseRequestListener tapListener) {
		this.tapListener = tapListener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setPage(final int page) {
		// Jumps without animation and without firing any listener.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(currentPage * getWidth(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called during drawing; postInvalidate keeps frames coming until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (pendingPage != -1) {
			currentPage = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
			if (pageSettledListener != null)
				pageSettledListener.onPageSettled(currentPage);
			pendingPage = -1;
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top,
			final int right, final int bottom) {
		int childLeft = 0;
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// GONE children take no space, so page n sits at n times the width only when every
			// child is visible.
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int pageWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the switcher's full spec, so every page is one switcher-width wide.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Applies currentPage on the first measure, because a setPage call made before the width
		// was known scrolled to x = 0.
		if (mLayoutNeeded) {
			scrollTo(currentPage * pageWidth, 0);
			mLayoutNeeded = false;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Claims every touch; paging decisions are made in ImageViewTouch.
		return true;
	}
}
