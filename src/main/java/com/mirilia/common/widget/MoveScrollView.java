/*
 * A ScrollView that, once scrolled to its top or bottom, lets a drag move its first child's layout
 * past the edge and animates it back on release. onFinishInflate picks the child, and onTouchEvent
 * passes each event to handleTouch before ScrollView handles it. savedRect holds the child's
 * original bounds: it is empty while the child is not displaced, filled on the first edge drag,
 * and emptied by restorePosition.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 滑到顶端或底端后可继续拖动并回弹的ScrollView
 */
public class MoveScrollView extends ScrollView {
	// 记录子View移动前的位置，手指离开后回到该位置
	private Rect savedRect = new Rect();
	// 判断手指点击点的y
	private float lastY;
	// ScrollView的子View，用于ScrollView中滑动的直接判断
	private View contentView;

	public MoveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用户手指离开(MotionEvent.ACTION_UP)时,
	 * 把子View以动画返回到原来的位置
	 */
	public void restorePosition() {
		// The animation is built from the displaced top before layout is reset to the saved
		// bounds, so these steps must stay in this order.
		TranslateAnimation a = new TranslateAnimation(0, 0, contentView.getTop(), savedRect.top);
		a.setDuration(200);
		contentView.startAnimation(a);
		contentView.layout(savedRect.left, savedRect.top, savedRect.right, savedRect.bottom);
		// 清空记录矩阵
		savedRect.setEmpty();
	}

	/**
	 * 对一些事件进行分发，通过对MotionEvent. ACTION_DOWN/UP/MOVE动作的判断，
	 * 分别进行记录、回弹或移动子View, 主要是对ACTION_MOVE作精细分析
	 */
	public void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下的纵坐标
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:// 手指离开，如果移动过则回弹
			if (hasMoved()) {
				restorePosition();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 先得到手指移动的距离
			float curY = ev.getY();
			// Positive when the finger moves up. With lastY 300 and curY 280 it is 20.
			int y = (int) (lastY - curY);
			// 更新初始纵坐标
			lastY = curY;
			// 当前scrollview已经到达最上或者最下端时，移动子View的布局
			if (isAtScrollEdge()) {
				// Bounds are saved only on the first edge move, so later moves keep the original
				// position to return to.
				if (savedRect.isEmpty()) {// 如果当前Rect为空，保存原来的位置
					savedRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
				}
				// 开始根据移动距离修改整个子View的顶点和底点
				contentView.layout(contentView.getLeft(), contentView.getTop() - y, contentView.getRight(), contentView.getBottom() - y);
			}
			break;
		}
	}

	/**
	 * 判断view是否被移动了
	 */
	public boolean hasMoved() {
		return savedRect.isEmpty() == false;
	}

	/**
	 * 判断是否滑动到顶端或者底端
	 */
	public boolean isAtScrollEdge() {
		// 首先得到可滚动的最大距离
		int height = contentView.getMeasuredHeight() - getHeight();
		// 得到当前的scrollY，ScrollView进行滑动的时候这个值是不断在变换的
		int y = getScrollY();
		// The first value is the largest scrollY. For example, content 1500 tall in an 800 view
		// gives 700, so scrollY 0 or 700 counts as an edge. Content shorter than the view gives a
		// negative value, leaving only 0.
		if (y == 0 || y == height) {
			return true;
		}
		return false;
	}

	/**
	 * 当布局加载完初始化：得到第一个子View，对其进行监视
	 */
	@Override
	protected void onFinishInflate() {
		// With no child, contentView stays null and onTouchEvent skips the bounce handling
		// entirely.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	/**
	 * 有子View时先处理触摸事件，再交给ScrollView处理。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}
		handleTouch(ev);
		return super.onTouchEvent(ev);
	}

}
