package com.mirilia.views.activities;

import android.view.View;

/**
 * helper for view focus.
 *
 */
public class ViewFocusHelper {
    
    /**
     * makes the view focusable and gives it the focus, also in touch mode.
     * @param view view to focus
     */
    public static void requestViewFocus(View view) {
        // setFocusable must come first, because requestFocus on a view that is not focusable is
        // ignored.
        view.setFocusable(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }
}
