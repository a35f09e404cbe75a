package com.mirilia.views.activities.pay;

import com.mirilia.R;
import com.mirilia.views.custom_views.PopupDismissCallback;

/**
 * Popup-dismissal hook for OtaSubmitOrderActivity's price details.
 */
class OtaSubmitOrderCallback
        implements PopupDismissCallback {
    final OtaSubmitOrderActivity activity;

    OtaSubmitOrderCallback(final OtaSubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopupDismissed() {
        this.activity.priceToggleImage.setImageResource(R.drawable.icon_detail);
        this.activity.priceExpanded = !this.activity.priceExpanded;
        // 8 is View.GONE, so the container takes no layout space.
        this.activity.popupContainer.setVisibility(8);
    }
}
