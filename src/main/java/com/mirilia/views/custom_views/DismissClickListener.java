/*
 * Click handler that only closes the given wheel dialog. Unlike the confirm handler, it writes
 * nothing back to the CountryListView.
 */
package com.mirilia.views.custom_views;

import android.view.View;

import kankan.wheel.dialog.WheelDialog;

class DismissClickListener implements View.OnClickListener {

    final CountryListView countryList;

    WheelDialog           dialog;

    DismissClickListener(CountryListView countryList, WheelDialog dialog) {
        this.countryList = countryList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
