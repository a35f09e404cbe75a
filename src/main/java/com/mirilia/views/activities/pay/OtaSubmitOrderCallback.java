/*
 * When the price popup is dismissed, resets the toggle icon to its detail image, flips the
 * activity's priceExpanded flag and hides the popup container. The callback writes directly into
 * those OtaSubmitOrderActivity fields.
 */
package com.mirilia.views.activities.pay;

import android.view.View;

import com.mirilia.R;
import com.mirilia.views.custom_views.PopupDismissCallback;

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
        // The container takes no layout space.
        this.activity.popupContainer.setVisibility(View.GONE);
    }
}
