/*
 * Callback carrying one boolean on or off state to its implementer.
 */
package com.mirilia.views.custom_views;

public interface ToggleListener {
	public void onToggle(boolean isOn);
}
