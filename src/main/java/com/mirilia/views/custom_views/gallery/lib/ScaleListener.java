package com.mirilia.views.custom_views.gallery.lib;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of an ImageViewTouch: scales around the fingers' focus, kept within the view's
 * zoom limit.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ImageViewTouch view;

    ScaleListener(ImageViewTouch view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float target = view.getCurrentScale() * detector.getScaleFactor();
        if (detector.isInProgress()) {
            view.zooming = true;
            view.zoomClamped(target, detector.getFocusX(), detector.getFocusY());
            view.currentScale = Math.min(view.getMinZoom(), target);
            view.invalidate();
            return true;
        }
        return false;
    }
}
