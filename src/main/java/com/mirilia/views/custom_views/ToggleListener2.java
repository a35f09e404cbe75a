/*
 * Callback reporting whether something was switched on or off.
 */
package com.mirilia.views.custom_views;

public interface ToggleListener2 {

    public void onToggled(boolean isOn);
}
