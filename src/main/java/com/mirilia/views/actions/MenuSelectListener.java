package com.mirilia.views.actions;

/**
 * Called with the image resource of the chosen entry of the chat's "more" menu.
 */
public interface MenuSelectListener {
    void selectItem(int index);
}
