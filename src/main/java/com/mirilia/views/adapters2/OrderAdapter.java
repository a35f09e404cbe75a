/*
 * List adapter for orders: each row shows the goods name, guest count, price, check-in and
 * check-out dates, a picture and a status label. Each bind first clears price and dates and resets
 * the picture to a placeholder, then fills them inside one try block, so a value that fails to
 * parse leaves the rest of that block unset. Views are looked up again on every bind and stored in
 * an OrderViewHolder kept in the row's tag.
 */
package com.mirilia.views.adapters2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.ota.OtaOrder;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.DateUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter for the order list view.
 */
public class OrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OtaOrder> orders;
    private ImageLoader imageLoader;

    /**
     * Always two decimals, e.g. 123.4 prints as 123.40.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    private int bookCount = 0;

    protected AddressBookDoc addressBook = null;

    public OrderAdapter(Context context, ArrayList<OtaOrder> orders) {
        this.context = context;
        this.orders = orders;
        this.imageLoader = ImageLoader.getInstance();

        this.addressBook = AppApplication.getInstance(context).getAddressBookDoc();
        bookCount = addressBook.getContactUid();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int index) {
        return orders.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            // The holder's fields are filled below on every call, not only when the view is
            // inflated.
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        Resources res = null;

        // With a null context no resources are read and no row text is set.
        if (context != null)
            res = context.getResources();

        if (res != null) {

            holder.name = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_order_photo);
            holder.dateRange = (TextView) convertView.findViewById(R.id.tv_order_date);
            holder.quantity = (TextView) convertView.findViewById(R.id.tv_order_quantity);
            holder.price = (TextView) convertView.findViewById(R.id.tv_order_price);

            holder.name.setText( orders.get(position).getGoods_name()  );
            // The guest count is appended directly after the label string.
            holder.quantity.setText(res.getString(R.string.text_guest_count) + orders.get(position).getGoods_num());

            holder.price.setText("");
            holder.dateRange.setText("");
            // Cancelling the pending load stops an earlier row's image from landing in this
            // recycled view after the placeholder is set.
            imageLoader.cancelDisplayTask(holder.picture);
            holder.picture.setImageResource(R.drawable.order_placeholder);
            try {
                // Double.valueOf throws on text that is not a number, which skips prices, dates
                // and the picture for this row, leaving the cleared text and placeholder.
                Double actPrice = Double.valueOf( orders.get(position).getAct_price() );
                // act_price is in hundredths: 12345 shows as the amount label, the ratecode, then
                // 123.45.
                holder.price.setText(res.getString(R.string.text_amount) + orders.get(position).getRatecode() + priceFormat.format(actPrice.doubleValue() / 100));

                // Check-in and check-out arrive as yyyy-MM-dd text, become Unix seconds and are
                // printed as dd.MM.yyyy joined by a tilde.
                long checkin = Long.valueOf( DateUtil.toUnixSeconds( orders.get(position).getDetails().getCheck_in(), "yyyy-MM-dd" ) );
                long checkout = Long.valueOf( DateUtil.toUnixSeconds( orders.get(position).getDetails().getCheck_out(), "yyyy-MM-dd" ) );

                holder.dateRange.setText(res.getString(R.string.text_in_out_date) + DateUtil.formatUnixTimestamp( String.valueOf(checkin), "dd.MM.yyyy") + "~" + DateUtil.formatUnixTimestamp( String.valueOf(checkout), "dd.MM.yyyy" ));

                if (orders.get(position) != null && !TextUtils.isEmpty(orders.get(position).getPicnames())) {
                    // picnames is a comma-separated list; only the first name is loaded, through
                    // the secure image URL.
                    String[] pics = (orders.get(position).getPicnames()).split(",");
                    imageLoader.displayImage( AppConfig.buildSecureImageUrl(pics[0]), holder.picture, addressBook.placeholderOptions);
                } else {
                    holder.picture.setImageResource(R.drawable.order_placeholder);
                }
            } catch (Exception e) {}

            // Only statuses 8, 9 and 10 have a label; other values clear the status text.
            switch ( Integer.valueOf(orders.get(position).getOrder_status()) ){
                case 8:
                    holder.statusText.setText(res.getString(R.string.pay_success));
                    break;
                case 9:
                    holder.statusText.setText(res.getString(R.string.trade_cancelled));
                    break;
                case 10:
                    holder.statusText.setText(res.getString(R.string.wait_buyer_pay));
                    break;
                default:
                    holder.statusText.setText("");
            }

        }

        return convertView;
    }
}
