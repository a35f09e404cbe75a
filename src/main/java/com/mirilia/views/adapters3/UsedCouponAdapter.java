/*
 * Lists coupons with the same binding and single selection as the selectable coupon list, plus a
 * status icon on each row. getView inflates a row only when it is given no recycled view and
 * caches its seven child views in a UsedCouponViewHolder tag. It then sets the price, title,
 * minimum spend, dates, limit text, status icon and check icon from the coupon at that position. A
 * tap on any check icon edits the shared selectedIds and calls notifyDataSetChanged, so every row
 * redraws its icon from that set.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.res.Resources;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsedCouponAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This empty default covers a null constructor argument, so getCount returns 0.
     */
    private List<UseCoupon> coupons = new ArrayList<UseCoupon>();
    /**
     * Holds at most one coupon id, because each click clears the list before it may add one.
     */
    List<Integer> selectedIds = new ArrayList<>();
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Formats day and month as two digits, in the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    protected AddressBookDoc addressBook;

    public UsedCouponAdapter(Activity activity, List<UseCoupon> coupons) {
        this.activity = activity;
        if (coupons != null) {
            this.coupons = coupons;
        }
        addressBook = AppApplication.getInstance(activity).getAddressBookDoc();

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsedCouponViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_coupon, null);
            viewHolder = new UsedCouponViewHolder(this);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.coupon_price_text);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.minSpendText = (TextView) convertView.findViewById(R.id.min_spend_text);
            viewHolder.validityText = (TextView) convertView.findViewById(R.id.validity_text);
            viewHolder.limitText = (TextView) convertView.findViewById(R.id.limit_text);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            // Only this adapter's row layout has the status icon.
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UsedCouponViewHolder) convertView.getTag();
        }

        Resources res = activity.getResources();
        if (res != null) {
            final UseCoupon coupon = coupons.get(position);
            // The int cast drops the fraction, so 19.5 shows as "19".
            viewHolder.priceText.setText(String.valueOf(((int) coupon.getPrice())));
            viewHolder.titleText.setText(coupon.getTitle());
            // Only an exact 0.0 minimum shows the no-minimum text. Other values fill the min_spend
            // format.
            if (coupon.getMin_use_price() == 0.0) {
                viewHolder.minSpendText.setText(res.getString(R.string.no_minimum));
            } else {
                viewHolder.minSpendText.setText(res.getString(R.string.min_spend, coupon.getMin_use_price()));
            }

            // Stm and Etm are in seconds. The 1000L factor converts them to milliseconds in long
            // arithmetic before building each Date.
            viewHolder.validityText.setText(String.format(activity.getString(R.string.validity), dateFormat.format(new Date(coupon.getStm() * 1000L)), dateFormat.format(new Date(coupon.getEtm() * 1000L))));
            // The match on "All" is case sensitive; goods types other than these three clear
            // limitText.
            if (coupon.getLimit_goods_type().equals("groupon")) {
                //1、First check if "Limit_business_type_des" exists or not.
                //2、If exists, then check if the value is "All" or not.
                if (!TextUtils.isEmpty(coupon.getLimit_business_type_des()) && coupon.getLimit_business_type_des().equals("All")) {
                    viewHolder.limitText.setText(activity.getResources().getString(R.string.limit_group_coupon));
                } else {
                    // When the description is not exactly "All", it is wrapped in fixed words. For
                    // example, "Spa" yields the group label then "  and  Spa  only".
                    viewHolder.limitText.setText(activity.getResources().getString(R.string.limit_group_coupon) + "  " + "and" + "  " + coupon.getLimit_business_type_des() + "  " + "only");
                }
            } else if (coupon.getLimit_goods_type().equals("money")) {
                //1、First check if "Limit_business_type_des" exists or not.
                //2、If exists, then check if the value is "All" or not.
                if (!TextUtils.isEmpty(coupon.getLimit_business_type_des()) && coupon.getLimit_business_type_des().equals("All")) {
                    viewHolder.limitText.setText(activity.getResources().getString(R.string.limit_gen_coupon));
                } else {
                    viewHolder.limitText.setText(activity.getResources().getString(R.string.limit_gen_coupon) + "  " + "and" + "  " + coupon.getLimit_business_type_des() + "  " + "only");
                }
            } else if(coupon.getLimit_goods_type().equals("all")){
                //1、First check if "Limit_business_type_des" exists or not.
                //2、If exists, then check if the value is "All" or not.
                if (!TextUtils.isEmpty(coupon.getLimit_business_type_des()) && coupon.getLimit_business_type_des().equals("All")) {
                    // An "all" goods type with an "All" description reuses the no_minimum string.
                    viewHolder.limitText.setText(activity.getResources().getString(R.string.no_minimum));
                } else {
                    viewHolder.limitText.setText(activity.getResources().getString(R.string.limit_text)+ "  " +  coupon.getLimit_business_type_des());
                }
            } else {
                // The empty text keeps a recycled row from carrying over the last coupon's limit.
                viewHolder.limitText.setText("");
            }
            // Status 1 shows the new icon and 2 the used icon; any other value clears the image.
            switch (coupon.getStatus()) {
                case 1: {
                    viewHolder.statusIcon.setImageResource(R.drawable.coupon_new_icon);
                    break;
                }
                case 2: {
                    viewHolder.statusIcon.setImageResource(R.drawable.coupon_used_icon);
                    break;
                }
                default: {
                    // A null drawable is needed so a recycled row does not keep the previous
                    // coupon's status icon.
                    viewHolder.statusIcon.setImageDrawable(null);
                    break;
                }
            }
            viewHolder.validityText.setText(String.format(activity.getString(R.string.validity), dateFormat.format(new Date(coupon.getStm() * 1000L)), dateFormat.format(new Date(coupon.getEtm() * 1000L))));
            viewHolder.checkBox.setOnClickListener(null);
            // The new listener captures this bind's coupon, so the reused icon acts on the current
            // item.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This toggles a single choice. With {3} chosen, tapping 5 leaves {5}, and
                    // tapping 5 again leaves {}.
                    if (!selectedIds.contains(coupon.getId())) {
                        selectedIds.clear();
                        selectedIds.add(coupon.getId());
                    } else {
                        selectedIds.clear();
                    }
                    // Every row is redrawn so the row chosen before the tap also loses its
                    // selected icon.
                    notifyDataSetChanged();
                }
            });
            // The icon is taken from selectedIds on every bind, which keeps recycled rows
            // consistent.
            if (selectedIds.contains(coupon.getId())) {
                viewHolder.checkBox.setImageResource(R.drawable.coupon_selected_icon);
            } else {
                viewHolder.checkBox.setImageResource(R.drawable.coupon_unselect_icon);
            }

        }
        return convertView;
    }

}
