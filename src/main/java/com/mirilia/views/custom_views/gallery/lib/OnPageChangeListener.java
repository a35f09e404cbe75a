package com.mirilia.views.custom_views.gallery.lib;

/**
 * Hears ViewSwitcher start moving to a page.
 */
public interface OnPageChangeListener {
    void onPageChanged(int newPage);
}
