package com.mirilia.views.custom_views;

import android.view.View;

import com.mirilia.utils.CountryUtil;

/**
 * Applies the wheel's current item to the country view, then notifies its listener.
 */
class WheelConfirmClickListener implements View.OnClickListener {

    final OtaCountryListView countryListView;
    kankan.wheel.dialog.WheelDialog wheelDialog;
    kankan.wheel.widget.adapters.ArrayWheelAdapter<String> wheelAdapter;

    int index = 0;

    WheelConfirmClickListener(final OtaCountryListView countryListView, final int index, final kankan.wheel.dialog.WheelDialog wheelDialog, kankan.wheel.widget.adapters.ArrayWheelAdapter wheelAdapter) {
        super();
        this.countryListView = countryListView;
        this.index = index;
        this.wheelDialog = wheelDialog;
        this.wheelAdapter = wheelAdapter;
    }

    @Override
    public void onClick(final View view) {

        wheelDialog.dismiss();
        // The dialog is dismissed first, but the current item is still read from the same dialog.
        // The wheel shows names; the picked name is the guest's nationality (a dial code such as
        // "1" would not tell the countries that share it apart).
        String selectedName = wheelAdapter.getItemText(wheelDialog.wheel.getCurrentItem());
        countryListView.dialCode = "+" + CountryUtil.getCodeByName(countryListView.countries, selectedName);
        countryListView.titleView.setText(selectedName);
        countryListView.selectedName = selectedName;
        if (countryListView.selectListener != null) {
            // The name passed on is the title text that was just set, which equals selectedName.
            countryListView.selectListener.onCountrySelected(countryListView.dialCode, countryListView.titleView.getText().toString());
        }
    }

}
