package com.mirilia.Feed.adapter;

/**
 * Told by a comment adapter when its rows are replaced, so that no comment stays selected.
 */
public interface CommentAdapterListener {
	void onSelectionCleared();
}
