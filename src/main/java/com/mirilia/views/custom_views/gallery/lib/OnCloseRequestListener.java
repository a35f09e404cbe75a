package com.mirilia.views.custom_views.gallery.lib;

/**
 * Hears a single tap on a picture, which asks to close the viewer.
 */
public interface OnCloseRequestListener {
    void onCloseRequested();
}
