/*
 * Holds the row views that CouponAdapter.getView looks up once and stores as the row's tag, so
 * binding a recycled row skips findViewById.
 */
package com.mirilia.views.actions;

import android.widget.LinearLayout;
import android.widget.TextView;

class CouponViewHolder
{
	public TextView statusText;
	public TextView storeText;
	public TextView dateText;
	public TextView titleText;
	public LinearLayout codesContainer;

	final CouponAdapter adapter;
	
	CouponViewHolder(CouponAdapter adapter)
	{
		this.adapter = adapter;
		
	}
}
