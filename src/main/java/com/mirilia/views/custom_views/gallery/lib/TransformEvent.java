package com.mirilia.views.custom_views.gallery.lib;

/**
 * Why ImageViewTouchBase's display matrix changed.
 */
public enum TransformEvent {
    Zoom, Move, Reset, Layout
}
