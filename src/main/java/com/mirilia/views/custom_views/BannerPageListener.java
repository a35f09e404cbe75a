package com.mirilia.views.custom_views;

/**
 * Hears FlyBanner page changes: the pager position and the number of images.
 */
public interface BannerPageListener {
    void onPageChanged(int position, int total);
}
