/*
 * A ScrollView whose single child can be dragged past the top or bottom and springs back on
 * release. onFinishInflate keeps the first child, and onTouchEvent passes each event to
 * handleTouch before normal scrolling. While the view is scrolled to an edge, each move shifts the
 * child by the finger's travel, after first saving its resting bounds in originalBounds. Finger up
 * calls restoreContent, and a non-empty originalBounds is what marks a drag in progress.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class MoveScrollView extends ScrollView {

	private View content;
	private float lastTouchY;
	private Rect originalBounds = new Rect();
	public MoveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void restoreContent() {

		// Runs a 200 ms animation from the displaced top toward the saved top, while the child's
		// layout is put back to its resting bounds at once.
		TranslateAnimation anim = new TranslateAnimation(0, 0,
				content.getTop(), originalBounds.top);
		anim.setDuration(200);
		content.startAnimation(anim);
		content.layout(originalBounds.left, originalBounds.top,
				originalBounds.right, originalBounds.bottom);
		// Emptying the rect ends the drag state that hasMoved reads.
		originalBounds.setEmpty();

	}

	public void handleTouch(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();

			break;
		case MotionEvent.ACTION_MOVE:

			float yPosition = ev.getY();
			// Positive when the finger moves up. For example, a move from 300 to 280 gives 20.
			int scroll = (int) (lastTouchY - yPosition);
			lastTouchY = yPosition;
			if (isAtEdge()) {

				// Remember the resting position before dragging the content past the edge
				if (originalBounds.isEmpty()) {
					originalBounds.set(content.getLeft(), content.getTop(),
							content.getRight(), content.getBottom());
				}
				// Moves opposite to scroll: a finger moving down by 20 gives scroll -20, so the
				// child moves down 20.
				content.layout(content.getLeft(), content.getTop() - scroll,
						content.getRight(), content.getBottom() - scroll);

			}
			break;
		case MotionEvent.ACTION_UP:
		{
			if (hasMoved()) {

				restoreContent();

			}
			break;
		}
		}

	}

	public boolean hasMoved() {
		return !originalBounds.isEmpty();
	}

	public boolean isAtEdge() {
		// offset is the largest scroll position; a 1500-pixel child in a 1000-pixel view is at its
		// bottom when scrollY is 500.
		int offset = content.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();

		return scrollY == 0 || scrollY == offset;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Without a child there is only normal scrolling.
		if (content == null) {
			return super.onTouchEvent(ev);
		} else {
			handleTouch(ev);
			return super.onTouchEvent(ev);
		}

	}

}
