/*
 * Caches one ad cell's title, image and five star views for reuse.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class AdViewHolder {
    TextView adTitle;
    ImageView adImage;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
}
