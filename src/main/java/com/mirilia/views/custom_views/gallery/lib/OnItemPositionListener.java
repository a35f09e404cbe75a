package com.mirilia.views.custom_views.gallery.lib;

/**
 * Hears ViewSwitcher come to rest on a page.
 */
public interface OnItemPositionListener {
    void onPageSettled(int page);
}
