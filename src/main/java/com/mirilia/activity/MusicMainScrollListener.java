package com.mirilia.activity;

import android.widget.AbsListView;

/**
 * MusicMainPageActivity's list: images wait while the list is flung and load once it rests.
 */
public class MusicMainScrollListener implements AbsListView.OnScrollListener {
	private final MusicMainPageActivity activity;

	public MusicMainScrollListener(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!activity.imageLoader.isInited()) {
			return;
		}
		if (scrollState == SCROLL_STATE_FLING) {
			activity.imageLoader.pause();
		} else {
			activity.imageLoader.resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
