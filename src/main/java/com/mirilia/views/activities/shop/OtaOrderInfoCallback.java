package com.mirilia.views.activities.shop;

import android.view.View;

import com.mirilia.views.custom_views.OnViewHideListener;

/**
 * When the watched view reports it has hidden, sets the order info screen's toggle button layout
 * to GONE, so it no longer takes space.
 */
class OtaOrderInfoCallback implements OnViewHideListener {
    final OtaOrderInfoActivity activity;

    OtaOrderInfoCallback(OtaOrderInfoActivity activity) {
        this.activity = activity;
    }

    public void hide() {
        this.activity.toggleButtonLayout.setVisibility(View.GONE);
    }
}
