package com.mirilia.views.custom_views;

public class DefaultPagerAdapter extends DrawerMenuDialog {

    /**
     * Passes null for both super constructor arguments; protected, so only subclasses or package
     * code can create it.
     */
    protected DefaultPagerAdapter() {
        super(null, null);
    }
}
