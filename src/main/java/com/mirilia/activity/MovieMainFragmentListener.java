package com.mirilia.activity;

import android.view.View;

import com.mirilia.fragment.MovieListener;

/**
 * Load states of MovieMainActivity's showing now tab: its list shows the loading row while a load runs,
 * and the retry button shows after a failed load.
 */
public class MovieMainFragmentListener implements MovieListener {
	private final MovieMainActivity activity;

	public MovieMainFragmentListener(MovieMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		activity.firstFragment.setLoading(true);
	}

	@Override
	public void onLoadFailed() {
		activity.firstFragment.setLoading(false);
		activity.findViewById(com.mirilia.R.id.retry).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinished() {
		activity.findViewById(com.mirilia.R.id.retry).setVisibility(View.INVISIBLE);
	}
}
