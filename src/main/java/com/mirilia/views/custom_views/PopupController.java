/*
 * Dismisses the PopupWindow it holds, if one is present, and keeps the reference afterwards.
 */
package com.mirilia.views.custom_views;

import android.widget.PopupWindow;

public class PopupController {

    private PopupWindow popupWindow;

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
