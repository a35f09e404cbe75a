/*
 * One-method callback: onComplete takes no arguments and returns nothing.
 */
package com.mirilia.message.util;

public interface CompletionCallback
{
	void onComplete();
}
