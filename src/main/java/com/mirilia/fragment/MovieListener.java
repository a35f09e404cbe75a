package com.mirilia.fragment;

/**
 * Told by MovieFragment when a load of its movie list starts, fails and ends.
 */
public interface MovieListener {
	void onLoadStart();

	void onLoadFailed();

	void onLoadFinished();
}
