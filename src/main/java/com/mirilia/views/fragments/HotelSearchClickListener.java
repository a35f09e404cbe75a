/*
 * Opens HotelSearchActivity for the city stored as the clicked view's tag. It builds a City from
 * the tag, chooses a one-night stay based on the country, and resets the static price range filter
 * before starting the search.
 */
package com.mirilia.views.fragments;

import android.content.Intent;
import android.view.View;

import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Rate;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.utils.AppUtils;
import com.mirilia.views.activities.ota.HotelSearchActivity;
import com.mirilia.views.activities.ota.PriceRange;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

class HotelSearchClickListener implements View.OnClickListener {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // in these countries check-in starts today, elsewhere tomorrow
    private final int[] specialCountryIds = {70007, 70008, 70009};
    final HomeFragment2 fragment;

    HotelSearchClickListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Rate rate = AppUtils.loadRateHistory(fragment.activity);
        MainBusiness.AllCity cityItem = (MainBusiness.AllCity) view.getTag();
        City city = new City();
        // City id and country id are converted with Integer.valueOf; the country id then selects
        // the check-in rule.
        city.setCityid(Integer.valueOf(cityItem.getCityid()));
        city.setCity_name(cityItem.getCity());
        city.setCountryid(Integer.valueOf(cityItem.getCountryid()));

        String str_indate;
        String str_outdate;
        boolean contains = Arrays.binarySearch(specialCountryIds, city.getCountryid()) >= 0;
        if (!contains) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            str_indate = dateFormat.format(calendar.getTime());
            // The second add moves the same calendar forward again, so check-in is tomorrow and
            // check-out the day after, both formatted as yyyy-MM-dd.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            str_outdate = dateFormat.format(calendar.getTime());
        } else {
            str_indate = dateFormat.format(new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            str_outdate = dateFormat.format(calendar.getTime());
        }

        Intent intent = new Intent(fragment.activity, HotelSearchActivity.class);
        intent.putExtra("check-in", str_indate);
        intent.putExtra("check-out", str_outdate);
        intent.putExtra("startday", str_indate);
        intent.putExtra("city", city);
        intent.putExtra("current", rate);
        // PriceRange keeps static selection state, so it is cleared before each new search.
        PriceRange.selectedIndex = -1;
        PriceRange.resetRanges();

        fragment.startActivity(intent);
    }
}
