/*
 * Callback reporting the position of a picked list item.
 */
package com.mirilia.views.custom_views;

public interface ItemPickListener {

    public void onItemPicked(int position);
}
