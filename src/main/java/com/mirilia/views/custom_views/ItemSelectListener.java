/*
 * Receives a selected menu item's title and its position.
 */
package com.mirilia.views.custom_views;

public interface ItemSelectListener {
    void onItemSelected(String str, int i);
}
