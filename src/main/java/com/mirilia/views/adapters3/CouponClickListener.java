/*
 * Callback for taps on a coupon row's check, given the view and an int.
 */
package com.mirilia.views.adapters3;

import android.view.View;

public interface CouponClickListener {
	void onCouponAction(View view, int i);
}
