/*
 * An ExpandableListView with drag-to-reorder. When dragEnabled, intercepted touches also feed a
 * GestureDetector whose DragGestureListener holds this view. startDrag sets dragging and floats an
 * ImageView of a row bitmap in its own window. While dragging, onTouchEvent sends moves to
 * updateDragPosition, which moves the image, tracks the row under the finger and auto-scrolls past
 * the bounds. The release goes to onDragDrop, which converts flat positions to packed group/child
 * positions and asks the BoundsListener whether to accept. Child click listeners are not
 * installed.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.mirilia.utils.log.AppLog;

public class DragExtListView extends ExpandableListView {

	/**
	 * Flat list position where the drag began, converted in onDragDrop.
	 */
	int dragFromPosition;
	int dropPosition;
	/**
	 * The mirror's y is touchY - dragOffsetY + dragItemTop. Example: touch 400, offset 30, top 150
	 * gives y 520.
	 */
	int dragOffsetY;
	int dragItemTop;
	private ImageView dragImageView;// 被拖动的视图
	private WindowManager windowManager;// windows窗口控制类
	private WindowManager.LayoutParams dragLayoutParams;// 用于控制拖动view的布局

	/**
	 * Touches above scrollTopBound or below scrollBottomBound scroll the list during a drag.
	 */
	int scrollTopBound;
	int scrollBottomBound;
	int dragStartY;
	boolean dragging = false;
	private BoundsListener dropListener = null;
	private boolean dragEnabled = false;
	private DragGestureListener gestureListener = new DragGestureListener(this);
	private GestureDetector gestureDetector = new GestureDetector(gestureListener);

	public DragExtListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 移除拖动时的叠加层
	 */
	public void removeDragView() {
		// Does nothing without a mirror, so repeated calls are harmless. ACTION_UP calls it before
		// onDragDrop, which may call it again.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);// 移除镜像
			dragImageView = null;
		}
	}

	/**
	 * 拖拽过程中更新被拖动view的位置（即更新窗口中的镜像位置）
	 */
	public void updateDragPosition(int touchY) {
		if (dragImageView != null) {
			// Applied on each move; startDrag leaves alpha at the LayoutParams default.
			dragLayoutParams.alpha = 0.8f;
			dragLayoutParams.y = (touchY - dragOffsetY) + dragItemTop;
			windowManager.updateViewLayout(dragImageView, dragLayoutParams);// 更新镜像位置
		}

		// Hit-tests at x=0. A miss keeps the previous dropPosition.
		int tempPosition = pointToPosition(0, touchY);
		if (tempPosition != INVALID_POSITION) {
			dropPosition = tempPosition;
		}

		// scroll the list when the touch is outside the scroll bounds
		int scrollDirection = 0;
		// Example: speed 8 with the drop row's top at 100 sets it to 108, moving that row down to
		// reveal earlier rows; -8 does the opposite.
		int speed = 8;
		if (touchY < scrollTopBound) {
			scrollDirection = speed;// 向上滚动
		} else if (touchY > scrollBottomBound) {
			scrollDirection = -speed;// 向下滚动
		}

		if (scrollDirection != 0) {
			// 第dropPosition项是被拖动的item
			// 调用setSelectionFromTop(position, y)方法让第position项的top坐标相对于父组件（即该listview）滚动y距离
			View v = getChildAt(dropPosition - getFirstVisiblePosition());//child是相对于当前屏需要画出来的那些childview 所以getChildAt(x) x不是整个列表的index而是FirstVisiblePosition+i
			int scrollToY = v.getTop() + scrollDirection;
			setSelectionFromTop(dropPosition, scrollToY);
		}
	}

	/**
	 * 开始拖动时调用
	 */
	public void startDrag(Bitmap dragBitmap, int touchY) {
		// 加载被拖动view的镜像到窗口
		dragging = true;
		// Clears any earlier mirror so only one overlay window exists.
		removeDragView();// 去除可能已经存在的叠加层

		/** 镜像View布局参数 */
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP;
		dragLayoutParams.x = 0;
		dragLayoutParams.y = (touchY - dragOffsetY) + dragItemTop;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// NOT_TOUCHABLE lets touches pass through the mirror to the list that tracks them.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;

		ImageView mDragView = new ImageView(getContext());
		mDragView.setImageBitmap(dragBitmap);// 此处是拖动item截取的bitmap
		// Stored here so removeDragView uses the same WindowManager that added the view.
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(mDragView, dragLayoutParams);
		dragImageView = mDragView;
	}

	public void onDragDrop(int dropY) {
		int tempPosition = pointToPosition(0, dropY);
		if (tempPosition != INVALID_POSITION) {
			dropPosition = tempPosition;
		}

		// Drops above the first visible child map to position 0; drops below the last map to the
		// final adapter index.
		if (dropY < getChildAt(0).getTop()) {
			// 拖动到了顶部
			dropPosition = 0;
		} else if (dropY > getChildAt(getChildCount() - 1).getBottom()) {
			// 拖动到了底部
			dropPosition = getAdapter().getCount() - 1;
		}

		// 拖动放置的位置有效，并且拖动监听器有效，交换两个拖动列表的项内容
		if (dropPosition > 0
				&& dropPosition < getAdapter().getCount()
				&& dropListener != null
				&& dragEnabled) {

			// Packs each flat position into an expandable position. groupFrom and groupTo receive
			// child indexes, while groupPosFrom and groupPosTo receive group indexes.
			long mDragFrom = getExpandableListPosition(dragFromPosition);
			long mDragTo = getExpandableListPosition(dropPosition);

			int itemFrom = ExpandableListView.getPackedPositionType(mDragFrom);
			int itemTo = ExpandableListView.getPackedPositionType(mDragTo);

			int groupFrom = ExpandableListView.getPackedPositionChild(mDragFrom);
			int groupTo = ExpandableListView.getPackedPositionChild(mDragTo);

			int groupPosFrom = ExpandableListView.getPackedPositionGroup(mDragFrom);
			int groupPosTo = ExpandableListView.getPackedPositionGroup(mDragTo);

			// Arguments go in the order: flat position, type, group, child; the from side comes
			// first, then the to side.
			boolean dropBoundAccepted = dropListener.onInterceptBounds(
					dragFromPosition, itemFrom, groupPosFrom, groupFrom,
					dropPosition, itemTo, groupPosTo, groupTo);
			// Only refreshes the views; the listener's reply decides whether that happens.
			if (dropBoundAccepted) {
				((BaseExpandableListAdapter) getExpandableListAdapter()).notifyDataSetChanged();
			}
			removeDragView();// 去除拖动时添加到窗口的镜像
		}
	}

	// touch 事件拦截 回调
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees events only while dragging is enabled. Interception itself is always
		// ViewPager-independent ListView behavior.
		if (dragEnabled) {
			// 传入gestureDetector
			gestureDetector.onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 拖动未开始时按普通列表处理触摸事件
		boolean ret = true;
		/** 移动时根据x, y坐标更新drag view 的位置和被拖动的item的位置 **/
		if (!dragEnabled) {
			ret = super.onTouchEvent(ev);
		} else if (!dragging) {
			ret = super.onTouchEvent(ev);
		} else if (dragImageView != null && dropPosition != INVALID_POSITION) {
			// Move follows the finger and up drops. Any other action, including cancel, ends the
			// drag without dropping and reports the event as unhandled.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				updateDragPosition((int) ev.getY());
				break;
			case MotionEvent.ACTION_UP:
				int upY = (int) ev.getY();
				removeDragView();
				onDragDrop(upY);// 记录落点，拖放
				dragging = false;
				break;
			default:
				removeDragView();
				dragging = false;
				ret = false;
				break;
			}
		} else {
			// Reached when dragging without a mirror or with an invalid dropPosition; dragging
			// stays true here.
			AppLog.info("DBG", "NULLIMG");
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
		// The listener is discarded; only a debug line is logged.
		AppLog.debug("DragExtListView", "setOnChildClickListener doesn't take effect in DragExtListView, please set click event to each child");
	}
}
