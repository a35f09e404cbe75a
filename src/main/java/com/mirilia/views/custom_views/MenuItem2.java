/*
 * Holds one drawer menu entry's title along with the dialog that created it.
 */
package com.mirilia.views.custom_views;

public class MenuItem2 {
    final DrawerMenuDialog dialog;
    private String title;

    MenuItem2(DrawerMenuDialog drawerMenuDialog, String str) {
        this.dialog = drawerMenuDialog;
        this.title = str;
    }

    public String getTitle() {
        return this.title;
    }
}
