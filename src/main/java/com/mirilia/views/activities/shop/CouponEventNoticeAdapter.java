package com.mirilia.views.activities.shop;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.TextUtil;

import java.util.Date;
import java.util.Map;

/**
 * Lists coupon event notices taken from the activity's couponItems, where each item is a map of
 * strings. Rows are reused through a NoticeViewHolder kept in the view's tag. A notice of type
 * "collectcoupon" gets a collect title and an HTML sentence with the amount in red. Any other
 * notice gets the default title and text. The time field holds seconds and is formatted with the
 * activity's date format.
 */
class CouponEventNoticeAdapter extends BaseAdapter {
    final CouponEventNoticeActivity activity;

    CouponEventNoticeAdapter(CouponEventNoticeActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // Count and items are read straight from the activity's list, so a change to that list
        // shows only after the adapter is told to refresh.
        return this.activity.couponItems.size();
    }

    public Object getItem(int position) {
        return this.activity.couponItems.get(position);
    }

    public long getItemId(int position) {
        // Row ids are simply positions.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        // A new row is inflated and its three text views cached in a holder set as its tag; a
        // recycled row takes the holder back, so the view lookups run once per row.
        if (convertView == null) {
            holder = new NoticeViewHolder(this);
            convertView = this.activity.getLayoutInflater().inflate(R.layout.coupon_event_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        Map<String, String> notice = (Map) this.activity.couponItems.get(position);
        // The type must be present, non-empty and exactly "collectcoupon"; anything else falls to
        // the default texts.
        if (notice.containsKey("type") && !TextUtil.isEmpty((CharSequence) notice.get("type")) && notice.get("type").equals("collectcoupon")) {
            holder.titleView.setText(this.activity.getString(R.string.coupon_event_collect_title));
            holder.contentView.setText(Html.fromHtml(this.activity.getString(R.string.coupon_event_collect_prefix) + " " + "<font color=\"#e75452\">" + notice.get("money") + "</font> " + this.activity.getString(R.string.coupon_event_collect_suffix)));
        } else {
            holder.titleView.setText(this.activity.getString(R.string.coupon_event_default_title));
            holder.contentView.setText(this.activity.getString(R.string.coupon_event_default_content));
        }
        try {
            // Seconds are multiplied by 1000 for Date's milliseconds, so "1500000000" becomes
            // 1500000000000 ms. A missing or non-numeric time makes parseLong throw, and the time
            // view is then hidden.
            holder.timeView.setText(this.activity.dateFormat.format(new Date(Long.parseLong(notice.get("time")) * 1000)));
            holder.timeView.setVisibility(View.VISIBLE);
            return convertView;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.timeView.setVisibility(View.GONE);
            return convertView;
        }
    }
}
