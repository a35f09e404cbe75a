package com.mirilia.views.activities.shop;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages through the coupon order screen's prebuilt pageViews list. Each page view is added to the
 * container when instantiated and removed when destroyed, and the view itself serves as the page
 * key.
 */
class CouponOrderPagerAdapter extends PagerAdapter {
    final CouponOrderListActivity activity;

    CouponOrderPagerAdapter(CouponOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.activity.pageViews.get(position));
        return this.activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.activity.pageViews.size();
    }
}
