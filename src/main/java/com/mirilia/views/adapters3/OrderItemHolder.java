/*
 * Holds a row's title, subtitle, price, date and count views and its thumbnail for the
 * CouponAdapter3 passed in; getViewType always returns 0.
 */
package com.mirilia.views.adapters3;

import android.widget.ImageView;
import android.widget.TextView;

class OrderItemHolder {
    final CouponAdapter3 owner;
    TextView titleView, subtitleView;
    TextView priceView, dateView, countView;
    ImageView thumbnailView;
    public int getViewType() {
        return 0;
    }

    OrderItemHolder(CouponAdapter3 owner) {
        this.owner = owner;
    }
}
