/*
 * Lists coupons for single selection. Each row shows a coupon's whole-number value, title,
 * minimum-spend text, validity dates and a scope line, plus a check image that marks the one
 * selected id. Tapping the check selects that coupon, notifies the CouponClickListener and redraws
 * the list. getSelectedCoupon maps the stored id back to a coupon.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.shop.UseCoupon;
import com.mirilia.utils.CollectionUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponAdapter3 extends BaseAdapter {

	private Activity activity;
	private List<UseCoupon> coupons;

	/**
	 * Holds at most one coupon id: the constructor adds one only when it is non-zero, and a tap
	 * clears the list before adding.
	 */
	List<Integer> selectedIds = new ArrayList<Integer>();

	public CouponClickListener listener;
	
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

	protected AddressBookDoc addressBook;

	
	
	public CouponAdapter3(Activity activity, List<UseCoupon> oderList,int couponId) {
		this.activity = activity;

		coupons = oderList;
		
		addressBook = AppApplication.getInstance(activity).getAddressBookDoc();
		
		// Zero means no preselected coupon.
		if(couponId!=0)
		{
			selectedIds.add(couponId);
		}
	}
	
	public void clearSelection()
	{
		selectedIds.clear();
		this.notifyDataSetChanged();
	}

	public void setListener(CouponClickListener listener) {
		this.listener = listener;
	}

	public UseCoupon getSelectedCoupon()
	{
		// Returns the first coupon whose id matches the stored id, or null when nothing is
		// selected or the id is not in the current list.
		if(!CollectionUtils.isEmpty(selectedIds))
		{
			for(UseCoupon c:coupons)
			{
				if(c.getId()==selectedIds.get(0).intValue())
				{
					return c;
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow its coupon when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderItemHolder holder;

		// Rows are recycled: a new row inflates the layout once and caches its views in the holder
		// through the tag, while a reused row takes them back from its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.lay_coupon_item, null);

			holder = new OrderItemHolder(this);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.coupon_title);
			holder.subtitleView = (TextView)convertView.findViewById(R.id.item_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.add_order_time);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_price);
			holder.countView=(TextView)convertView.findViewById(R.id.coupon_limit);

			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.coupon_check);

			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}

		final UseCoupon coupon = coupons.get(position);
		
		// The cast drops the fraction, so a price of 12.99 shows as 12.
		holder.titleView.setText(String.valueOf((int) coupon.getPrice()));
		holder.subtitleView.setText(coupon.getTitle());
		// A minimum use price of 0 shows the no-minimum text; any other value is formatted into
		// the minimum-pay string.
		if (coupon.getMin_use_price() == 0) {
			holder.priceView.setText(activity.getResources().getString(R.string.info_no_min_payold));
		} else {
			holder.priceView.setText(String.format(activity.getResources().getString(R.string.info_min_paynew),coupon.getMin_use_price()));
		}
		
		// Start and end times are in seconds; multiplying by 1000L gives the long milliseconds
		// Date expects and keeps the product out of int range limits.
		holder.dateView.setText(String.format(activity.getString(R.string.info_coupon_time),dateFormat.format(new Date(coupon.getStm()*1000L)),dateFormat.format(new Date(coupon.getEtm()*1000L))));
		
		// The goods type picks the base scope text. A business-type description of exactly "All"
		// shows that text alone, while any other, such as "Paris", gives "<text>  and  Paris
		// only". An unknown goods type leaves the line empty.
		if(coupon.getLimit_goods_type().equals("groupon"))
		{
			String limitCity=coupon.getLimit_business_type_des();
			if(!TextUtils.isEmpty(limitCity)&&coupon.getLimit_business_type_des().equals("All"))
			{
				holder.countView.setText(activity.getResources().getString(R.string.info_coupon_suit));
			}
			else
			{
				holder.countView.setText(activity.getResources().getString(R.string.info_coupon_suit)+"  and  "+limitCity+"  only");
			}					
		}
		else if(coupon.getLimit_goods_type().equals("money"))
		{
			String limitCity=coupon.getLimit_business_type_des();
			if(!TextUtils.isEmpty(limitCity)&&coupon.getLimit_business_type_des().equals("All"))
			{
				holder.countView.setText(activity.getResources().getString(R.string.info_coupon_suitm));
			}
			else
			{
				holder.countView.setText(activity.getResources().getString(R.string.info_coupon_suitm)+"  and  "+limitCity+"  only");
			}					
		}
		else if(coupon.getLimit_goods_type().equals("all"))
		{
			String limitCity=coupon.getLimit_business_type_des();
			if(!TextUtils.isEmpty(limitCity)&&coupon.getLimit_business_type_des().equals("All"))
			{
				holder.countView.setText(activity.getResources().getString(R.string.info_coupon_suita));
			}
			else
			{				
				// The all-goods case switches to the info_coupon_suits text and appends the
				// description without "and" or "only".
				holder.countView.setText(activity.getResources().getString(R.string.info_coupon_suits)+"  "+limitCity);
			}					
		}
		else
		{
			holder.countView.setText("");
		}
		
		holder.thumbnailView.setOnClickListener(null);

		// A new listener is bound on every bind so it captures this row's coupon. Tapping an
		// already selected coupon keeps it selected. The listener field must be set before the
		// first tap.
		holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(!selectedIds.contains(coupon.getId()))
				{
					selectedIds.clear();
					selectedIds.add(coupon.getId());
				}

				int viewType = holder.getViewType();

				listener.onCouponAction(v, viewType);
				
				notifyDataSetChanged();
			}
		});

		if (selectedIds.contains(coupon.getId())) {
			holder.thumbnailView
					.setImageResource(R.drawable.rad_yes_sel);
		} else {
			holder.thumbnailView.setImageResource(R.drawable.rad_no_sel);
		}

		return convertView;
	}

}
