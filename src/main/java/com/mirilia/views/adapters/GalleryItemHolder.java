/*
 * Cached views of a placeholder gallery item inflated from item_gallery, stored as its tag.
 */
package com.mirilia.views.adapters;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

class GalleryItemHolder {
    ImageView photoView;
    ProgressBar progressBar;
    ImageView thumbnailView;
    FrameLayout retryContainer;
}
