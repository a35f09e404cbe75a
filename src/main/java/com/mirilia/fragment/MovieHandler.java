package com.mirilia.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows a MovieFragment's load result (message codes of MovieFragment.handleResult): 97 puts the
 * new movies in the list; every code ends the loading state, updates the empty view and tells
 * the listener, which hears of a failure for any code but 97.
 */
public class MovieHandler extends Handler {
	private final MovieFragment fragment;

	public MovieHandler(MovieFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		show(fragment, msg.what);
	}

	/** Also used by handlers that serve several fragments (message obj = the fragment). */
	public static void show(MovieFragment fragment, int what) {
		if (fragment.getActivity() == null || fragment.listView == null) {
			return;
		}
		fragment.setLoading(false);
		if (what == 97) {
			fragment.refreshList();
		}
		fragment.updateEmptyView();
		if (fragment.listener != null) {
			if (what == 97) {
				fragment.listener.onLoadFinished();
			} else {
				fragment.footerButton.setVisibility(View.VISIBLE);
				fragment.listener.onLoadFailed();
			}
		}
	}
}
