package com.mirilia.views.custom_views;

import android.content.Context;

public class DefaultPagerAdapter extends DrawerMenuDialog {

    /**
     * Passes the caller's context and a null title to the super constructor; protected, so only
     * subclasses or package code can create it.
     */
    protected DefaultPagerAdapter(Context context) {
        super(context, null);
    }
}
