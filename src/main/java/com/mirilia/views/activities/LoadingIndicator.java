/*
 * Contract for an object that can show and hide a loading display.
 */
package com.mirilia.views.activities;

public interface LoadingIndicator {
	void show();
	void hide();
}
