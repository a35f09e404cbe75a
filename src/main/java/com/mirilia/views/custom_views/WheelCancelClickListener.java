/*
 * Click handler that only dismisses the wheel dialog and leaves the OtaCountryListView's dial
 * code, title and selected name as they were; WheelConfirmClickListener is the one that updates
 * them.
 */
package com.mirilia.views.custom_views;

import android.view.View;

class WheelCancelClickListener implements View.OnClickListener {

    /**
     * The view that opened the wheel dialog.
     */
    final OtaCountryListView countryListView;

    /**
     * The wheel dialog instance.
     */
    kankan.wheel.dialog.WheelDialog wheelDialog;

    WheelCancelClickListener(final OtaCountryListView countryListView, final kankan.wheel.dialog.WheelDialog wheelDialog) {
        super();
        this.countryListView = countryListView;
        this.wheelDialog = wheelDialog;
    }

    @Override
    public void onClick(final View view) {
        this.wheelDialog.dismiss();

    }

}
