package com.mirilia.message.adapter;

/**
 * What a message list asks of its screen: an upload to run off the main thread, and the keyboard
 * to go away (a tap on the list).
 */
public interface MessageItemListener {
	void onUploadRequested(int command, int kind, int type);

	void dismissKeyboard();
}
