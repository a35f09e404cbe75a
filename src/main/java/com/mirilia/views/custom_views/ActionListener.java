/*
 * Callback with no arguments, invoked to report that an action occurred.
 */
package com.mirilia.views.custom_views;

public interface ActionListener {
	public void onAction();
}
