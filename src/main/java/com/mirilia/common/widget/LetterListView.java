/*
 * A vertical index strip that draws '#' and then A to Z in equal slices of its height. On touch it
 * maps the finger's y to a letter, reports it and highlights it. dispatchTouchEvent and onDraw
 * share selectedIndex. Down and move report a start state plus any newly touched letter. Up and
 * cancel report an end state and clear the highlight. Every event this view receives is consumed.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirilia.R;

public class LetterListView extends View {
	private OnLetterTouchListener listener;// 触摸之后的事件动作
	private int selectedIndex = -1;// 当前选中的字母
	private Paint paint = new Paint();
	private boolean touching = false;

	/**
	 * There are 27 entries, and both the touch mapping and the drawing divide the height by this
	 * count.
	 */
	private final String[] letters = new String[] { "#", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 发生TouchEvent时的处理 主要是为了把触摸到的字母通知给监听者,并且保存选择状态
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();// 只记录滑动坐标

		final int oldIndex = selectedIndex;
		final OnLetterTouchListener listener = this.listener;
		// The slice index comes from y. For example, height 540 and y 100 give 100 / 540 * 27 = 5,
		// which is 'E'. Positions far enough above or below the view give indexes outside 0 to 26,
		// and the range checks below skip them.
		final int c = (int) (y / getHeight() * letters.length);// 第几个字母？

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onTouchStateChanged(0);// 執行開始滾動狀態，
			touching = true;
			// A letter is reported only when it differs from the last one, so sliding within one
			// slice fires once. Without a listener the highlight is not updated either.
			if (oldIndex != c && listener != null)
				if (c > -1 && c < letters.length) {
					listener.onTouchingLetterChanged(letters[c]);
					selectedIndex = c;
					invalidate();// 重绘
				}
			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null)
				listener.onTouchStateChanged(0);// 執行開始滾動狀態，
			if (oldIndex != c && listener != null)
				if (c > -1 && c < letters.length) {
					listener.onTouchingLetterChanged(letters[c]);
					selectedIndex = c;
					invalidate();
				}
			break;
		// Lifting the finger or a cancelled gesture clears the highlight.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
				listener.onTouchStateChanged(1);// 執行結束滾動狀態，
			touching = false;
			// -1 means no highlight, and it also makes the next down report its letter even if it
			// is the same one as before.
			selectedIndex = -1;
			invalidate();
			break;
		}
		// Returning true keeps the gesture coming to this view, and because super is not called,
		// onTouchEvent never runs for it.
		return true;
	}

	/**
	 * 每次onDraw时，重新画出右边的字母表.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int h = getHeight();// 总高度
		final int w = getWidth();// 总宽度
		// The slice height is an integer. A height of 540 gives 20 pixels per letter, and any
		// remainder of the division is left blank at the bottom.
		final int pz = h / letters.length;// 每个字母所占的高度=每个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(R.color.letter_text_other));// 每个字母的颜色
			paint.setTextSize(getResources().getDimension(R.dimen.text_size_middle));// 设置字体大小
			paint.setAntiAlias(true);// 设置平滑效果
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.letter_text_selected));
				paint.setFakeBoldText(true);// 粗体,用于表示被选中的是按下的哪个字母
			}
			// 文字的宽,用于居中显示
			final float xPos = w / 2 - paint.measureText(letters[i]) / 2;
			// 文字的高
			final float yPos = pz * i + pz;
			// 进行绘制
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset clears the selected colour and bold so they do not carry over to the next
			// letter, which is why every setting is applied again at the top of each pass.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 设置滑动时被触摸到的字母的回调函数
	 */
	public void setOnTouchingLetterChangedListener(
			OnLetterTouchListener listener) {
		this.listener = listener;
	}
}
