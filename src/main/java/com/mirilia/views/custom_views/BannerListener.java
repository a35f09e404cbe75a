package com.mirilia.views.custom_views;

import android.view.View;
import android.widget.ImageView;

/**
 * ImageCycleView's owner loads each banner image and hears the banner taps.
 */
public interface BannerListener {
    void onBannerClick(int index, View imageView);

    void displayBannerImage(String imageURL, ImageView imageView);
}
