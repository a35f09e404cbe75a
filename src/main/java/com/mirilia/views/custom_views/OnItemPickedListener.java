/*
 * ItemAdapter calls this with the picked row's index before it dismisses the dialog.
 */
package com.mirilia.views.custom_views;

public interface OnItemPickedListener {
    public void onItemPicked(int position);
}
