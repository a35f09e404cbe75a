/*
 * Any touch on the popup content dismisses a showing OrderPricePopup window and clears its
 * reference. Returning false leaves the touch unconsumed, so the touched view's own handling still
 * runs.
 */
package com.mirilia.views.custom_views;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {

    final OrderPricePopup pricePopup;

    PopupTouchListener(final OrderPricePopup popup) {
        pricePopup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (pricePopup.popupWindow != null && pricePopup.popupWindow.isShowing()) {
            pricePopup.popupWindow.dismiss();
            pricePopup.popupWindow = null;
        }
        return false;
    }

}
