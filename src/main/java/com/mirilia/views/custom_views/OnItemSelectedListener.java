/*
 * Callback that reports a selected position as an int index.
 */
package com.mirilia.views.custom_views;

public interface OnItemSelectedListener {

    public void onItemSelected(int position);

}
