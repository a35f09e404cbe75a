/*
 * Record of a page kept instead of destroyed: its container, the wrapped adapter's position and
 * its item object.
 */
package com.mirilia.views.custom_views;

import android.view.ViewGroup;

class CachedPage {

    ViewGroup container;
    int position;
    Object item;

    public CachedPage(final ViewGroup container, final int position, final Object item) {
        this.container = container;
        this.position = position;
        this.item = item;
    }

}
