package com.mirilia.views.custom_views;

/**
 * Notified every time an OrderPricePopup is dismissed.
 */
public interface PopupDismissCallback {
    public void onPopupDismissed();
}
