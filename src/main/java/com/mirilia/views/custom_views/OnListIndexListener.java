package com.mirilia.views.custom_views;

/**
 * A screen that hears its list's index toggles: IndexToggleListener, by the name the screens use.
 */
public interface OnListIndexListener extends IndexToggleListener {
}
