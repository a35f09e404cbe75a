package com.mirilia.views.custom_views;

import android.view.View;

import kankan.wheel.a.a_2;

/**
 * Closes the given dialog on any click and does nothing else.
 */
class DismissClickListener implements View.OnClickListener {

    final CountryListView countryList;

    a_2                   dialog;

    DismissClickListener(CountryListView countryList, a_2 dialog) {
        this.countryList = countryList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
