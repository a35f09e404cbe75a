/*
 * Confirm handler for a country wheel dialog. On click it closes the dialog and uses the wheel's
 * current position as an index into the CountryListView's countries list. It writes the results
 * into that view's dialCode, code text and defaultCode fields, and then notifies the view's
 * listener if one is set.
 */
package com.mirilia.views.custom_views;

import android.view.View;

import com.mirilia.utils.CountryUtil;

import kankan.wheel.dialog.WheelDialog;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

class CountrySelectListener implements View.OnClickListener {

    final CountryListView         countryList;

    int                           index;

    WheelDialog                   dialog;

    ArrayWheelAdapter<String>     wheelView;

    CountrySelectListener(CountryListView countryList, int selectedIndex, WheelDialog wheelDialog,
            ArrayWheelAdapter<String> wheelView) {
        this.countryList = countryList;
        this.index = selectedIndex;
        this.dialog = wheelDialog;
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The wheel's item order must match the countries list, because the wheel position is used
        // directly as the list index.
        int position = dialog.wheel.getCurrentItem();
        // The wheel shows names; the country's dial code is what the list keeps and reports.
        String country = countryList.countries.get(position).getDialCode();
        countryList.dialCode = "+" + CountryUtil.getNameByCode(countryList.countries, country);
        countryList.codeView.setText(country);
        countryList.defaultCode = country;
        if (countryList.listener != null) {
            countryList.listener.onCountrySelected(countryList.dialCode, countryList.codeView.getText().toString());
        }
    }

}
