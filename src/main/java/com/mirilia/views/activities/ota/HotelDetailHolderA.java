/*
 * Groups the views of a hotel-detail block (title, address, rating, stars, price, phone and a book
 * button) with the owning HotelDetailActivity. Only the activity is set at construction; other
 * code assigns the view fields.
 */
package com.mirilia.views.activities.ota;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HotelDetailHolderA {
    View view;
    RelativeLayout layout;
    TextView titleView;
    TextView addressView;
    TextView ratingView;
    TextView starsView;
    TextView priceView;
    TextView phoneView;

    Button bookButton;

    final HotelDetailActivity activity;

    HotelDetailHolderA(final HotelDetailActivity activity) {
        this.activity = activity;
    }
}
