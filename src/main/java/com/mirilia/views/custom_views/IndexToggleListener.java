/*
 * Callback reporting that the item at an index was switched on or off.
 */
package com.mirilia.views.custom_views;

public interface IndexToggleListener {

    public void onIndexToggled(int index, boolean isOn);
}
