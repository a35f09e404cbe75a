package com.mirilia.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard from the screen's visible frame after each layout; the expression
 * panel takes the keyboard's height.
 */
class ChatRoomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ChatRoomActivity activity;
	private final View root;

	ChatRoomLayoutListener(ChatRoomActivity activity, View root) {
		this.activity = activity;
		this.root = root;
	}

	@Override
	public void onGlobalLayout() {
		Rect frame = new Rect();
		root.getWindowVisibleDisplayFrame(frame);
		int height = root.getRootView().getHeight() - frame.bottom;
		activity.keyboardShown = height > 100;
		activity.setKeyboardHeight(height);
	}
}
