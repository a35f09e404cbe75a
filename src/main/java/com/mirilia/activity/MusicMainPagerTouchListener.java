package com.mirilia.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a swipe on MusicMainPageActivity's header pager from scrolling the list around it.
 */
public class MusicMainPagerTouchListener implements View.OnTouchListener {
	private final MusicMainPageActivity activity;

	public MusicMainPagerTouchListener(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		activity.listView.requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
		return false;
	}
}
