/*
 * ListView that acts as its own scroll listener. It reports each scroll state change with the
 * direction of the last finger gesture, and it notifies a touch listener on touch down, on touch
 * up and on every scroll state change.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class SelfDefineListView extends ListView implements
		android.widget.AbsListView.OnScrollListener {

	private IndexToggleListener scrollStateListener;
	private boolean scrollUp;
	private float downY;
	private ConfirmListener2 touchListener;

	public SelfDefineListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public SelfDefineListView(Context context,AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public SelfDefineListView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		super.setOnScrollListener(this);
	}

	public void setTouchListener(ConfirmListener2 touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		Log.d("SelfDefineListView","onScroll");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("SelfDefineListView","onScrollStateChanged 1");
		if (null != scrollStateListener) {
			Log.d("SelfDefineListView","onScrollStateChanged 2");
			// scrollUp comes from the last completed touch gesture, as set in onTouchEvent.
			scrollStateListener.onIndexToggled(scrollState, scrollUp);
		}
		if (null != touchListener) {
			touchListener.onConfirm();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A downY of 0 means no gesture is in progress, so the first event after a reset records
		// the start position.
		if (0.0f == downY) {
			downY = ev.getY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Upward or zero movement counts as up; down at 500 and up at 300 gives 200, so
			// scrollUp is true.
			if (0.0f <= downY - ev.getY()) {
				scrollUp = true;
			} else {
				scrollUp = false;
			}
			// Reset so the next gesture records a fresh start.
			downY = 0.0f;
			if (null != touchListener) {
				touchListener.onConfirm();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (null != touchListener) {
				touchListener.onConfirm();
			}
			break;
		}
		Log.d("SelfDefineListView","onTouchEvent");
		return super.onTouchEvent(ev);
	}

}
