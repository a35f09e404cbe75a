package com.mirilia.views.activities.shop;

import android.widget.TextView;

/**
 * Caches the title, time and content views of one coupon notice row, so CouponEventNoticeAdapter
 * can refill a recycled row without looking them up again.
 */
class NoticeViewHolder {
    TextView contentView;
    final CouponEventNoticeAdapter outerAdapter;
    TextView timeView;
    TextView titleView;

    NoticeViewHolder(CouponEventNoticeAdapter adapter) {
        this.outerAdapter = adapter;
    }
}
