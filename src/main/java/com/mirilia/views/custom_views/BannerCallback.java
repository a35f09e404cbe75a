package com.mirilia.views.custom_views;

/**
 * Callback slot of FlyBanner; the banner calls nothing on it.
 */
public interface BannerCallback {
}
