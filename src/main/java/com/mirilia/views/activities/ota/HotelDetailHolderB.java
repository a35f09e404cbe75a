/*
 * Groups the views of an image-based hotel-detail entry (picture, price, title, address, tag row
 * and badge) with the owning HotelDetailActivity. Only the activity is set at construction, and
 * other code fills in the views.
 */
package com.mirilia.views.activities.ota;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HotelDetailHolderB {
    View view;
    RelativeLayout layout;
    ImageView imageView;
    TextView priceView;
    TextView titleView;
    TextView addressView;

    LinearLayout tagLayout;

    ImageView badgeImage;

    final HotelDetailActivity activity;

    HotelDetailHolderB(final HotelDetailActivity activity) {
        this.activity = activity;
    }
}
