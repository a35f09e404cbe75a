/*
 * Forwards the PopupWindow dismiss event to OrderPricePopup's callback, so that callback must be
 * set before any dismissal happens.
 */
package com.mirilia.views.custom_views;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final OrderPricePopup pricePopup;

    PopupDismissListener(final OrderPricePopup popup) {
        pricePopup = popup;
    }

    @Override
    public void onDismiss() {
        pricePopup.callback.onPopupDismissed();

    }

}
