/*
 * Listener for four recording events: start, stop, cancel and timeout.
 */
package com.mirilia.message.util;

public interface RecordStateListener
{
	void onStart();
	
	void onStop();
	
	void onCancel();
	
	void onTimeout();
}
