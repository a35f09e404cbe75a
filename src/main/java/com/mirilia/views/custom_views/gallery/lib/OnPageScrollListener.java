package com.mirilia.views.custom_views.gallery.lib;

/**
 * Hears a touch on a page end without turning it; gets the current page.
 */
public interface OnPageScrollListener {
    void onScrollStateChanged(int state);
}
