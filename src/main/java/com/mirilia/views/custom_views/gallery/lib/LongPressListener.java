package com.mirilia.views.custom_views.gallery.lib;

/**
 * Hears a long press on a picture.
 */
public interface LongPressListener {
    void onLongPress();
}
