package com.mirilia.activity;

import android.view.View;

import com.mirilia.fragment.MovieListener;

/**
 * Load states of MovieMainActivity's coming soon tab: its list shows the loading row while a load runs,
 * and the retry button shows after a failed load.
 */
public class MovieMainPageListener implements MovieListener {
	private final MovieMainActivity activity;

	public MovieMainPageListener(MovieMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		activity.secondFragment.setLoading(true);
	}

	@Override
	public void onLoadFailed() {
		activity.secondFragment.setLoading(false);
		activity.findViewById(com.mirilia.R.id.retry).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinished() {
		activity.findViewById(com.mirilia.R.id.retry).setVisibility(View.INVISIBLE);
	}
}
