/*
 * Caches the image view of one grid cell and keeps a reference to its adapter.
 */
package com.mirilia.views.gallery;

import android.widget.ImageView;

class GalleryPhotoHolder
{
    ImageView thumbView;
    final GalleryPhotoAdapter adapter;

    GalleryPhotoHolder(GalleryPhotoAdapter gpDapter)
    {
        this.adapter = gpDapter;
    }
}
