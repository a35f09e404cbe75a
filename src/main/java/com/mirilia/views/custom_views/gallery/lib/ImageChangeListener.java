package com.mirilia.views.custom_views.gallery.lib;

import android.graphics.Bitmap;

/**
 * Hears ImageViewTouchBase show a new bitmap.
 */
public interface ImageChangeListener {
    void onImageChanged(Bitmap bitmap);
}
