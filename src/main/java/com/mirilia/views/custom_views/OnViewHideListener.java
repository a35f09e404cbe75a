package com.mirilia.views.custom_views;

/**
 * Told when a popup has closed, so the screen can hide what it showed along with it.
 */
public interface OnViewHideListener {
    void hide();
}
