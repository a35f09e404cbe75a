package com.mirilia.views.adapters3;

import android.widget.ImageView;

/**
 * Adds a left and a right image to the base order cell fields.
 */
class PhotoViewHolder extends FeedViewHolder {

    public ImageView leftImage, rightImage;
}
