/*
 * Opens HotelDetailActivity for the hotel stored as the clicked view's tag, passing its id, its
 * English name and the currency code of the stored rate.
 */
package com.mirilia.views.fragments;

import android.content.Intent;
import android.view.View;

import com.mirilia.model.ota.Rate;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.ota.HotelDetailActivity;

class HotelDetailClickListener implements View.OnClickListener {
    final HomeFragment2 fragment;

    HotelDetailClickListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be a MainBusiness.AllHotel; any exception here, a wrong tag
        // included, ends the click without opening anything.
        try {
            Rate rate = AppUtils.loadRateHistory(fragment.activity);
            MainBusiness.AllHotel hotelItem = (MainBusiness.AllHotel) view.getTag();

            Intent intent = new Intent(fragment.activity, HotelDetailActivity.class);
            intent.putExtra("hotelId", Integer.valueOf(hotelItem.getHotelid()));
            intent.putExtra("hotelName", hotelItem.getNameeng());
            intent.putExtra("currency", rate.getCode());
            fragment.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
