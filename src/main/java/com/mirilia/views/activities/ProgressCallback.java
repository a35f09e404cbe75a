/*
 * A pair of callbacks that mark when work starts and when it stops.
 */
package com.mirilia.views.activities;

public interface ProgressCallback {
	void start();

	void stop();
}
