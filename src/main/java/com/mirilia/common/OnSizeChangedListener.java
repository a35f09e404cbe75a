package com.mirilia.common;

/**
 * Told by a list whose height changed (e.g. when the soft keyboard opens or closes), with the old
 * height.
 */
public interface OnSizeChangedListener {
	void onSizeChanged(int oldViewHeight);
}
