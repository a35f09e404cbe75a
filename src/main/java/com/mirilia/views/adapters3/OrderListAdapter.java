/*
 * Binds a list of coupon orders to list rows. For each row it chooses the status label, time line,
 * count and price lines and action buttons from the order's state number. Rows reuse an
 * ItemViewHolder kept in the view's tag. Action buttons get small listener objects that hold this
 * adapter and read its package-private activity, callback and userId fields, and the send flow
 * reaches the callback set through setCallback. Prices arrive in hundredths, are divided by 100
 * and are shown with two decimals.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.api.CommentCallback;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and read resources, and read by the listeners to check the network,
     * show toasts and start screens.
     */
    Activity activity;
    /**
     * Null until setCallback is called; while it is null, CouponSendClickListener builds no
     * dialog.
     */
    CommentCallback callback;
    /**
     * Set from the address book's contact uid in the constructor and sent with the cancel-refund
     * request by SendConfirmClickListener.
     */
    int userId = 0;
    /**
     * Always two decimals: 1234 / 100.0 prints as 12.34 and 3000 / 100.0 as 30.00.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Formats as day, month and four-digit year separated by dots.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    protected AddressBookDoc addressBookDoc;
    private List<Order> orders;
    private ImageLoader imageLoader;

    /**
     * The list is kept by reference and read directly by getCount and getView, so it must not be
     * null.
     */
    public OrderListAdapter(Activity activity, List<Order> orders) {
        this.activity = activity;
        this.orders = orders;
        this.imageLoader = ImageLoader.getInstance();
        // userId is read once here, so it needs the application's address book to exist when the
        // adapter is created.
        addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
        userId = addressBookDoc.getContactUid();
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the list view rebinds its visible rows.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a different order after setOrders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // Each row is inflated, and its children are looked up, only once. A recycled row keeps
        // the text, visibility and listeners its previous order set, so each state branch below
        // sets the views it shows.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.coupon_order_list_item, null);
            holder = new ItemViewHolder(this);
            holder.titleText = (TextView) convertView.findViewById(R.id.order_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.order_state);
            holder.iconView = (ImageView) convertView.findViewById(R.id.order_icon);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.countText = (TextView) convertView.findViewById(R.id.count_text);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            holder.container = (LinearLayout) convertView.findViewById(R.id.action_container);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder.actionText = (TextView) convertView.findViewById(R.id.action_text);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Order order = orders.get(position);
        // A null entry returns the row without rebinding, so a recycled row keeps showing its
        // previous order.
        if (order != null) {
            List<CouponOrder> clist = order.getCouponList();
            CouponOrder couponOrder = null;
            // With no coupons, an empty CouponOrder is used so the later getCoupon, getName and
            // getEtm calls still have an object.
            if (AppUtils.isCollectionEmpty(clist)) {
                couponOrder = new CouponOrder();
            } else {
                couponOrder = clist.get(0);
            }
            // The refunded share of states 4 to 6 is refund_num out of the coupon count; an order
            // that lists no coupons has no count to share by, so its whole actual price shows.
            float refundShare = AppUtils.isCollectionEmpty(clist) ? 1 : (float) order.getRefund_num() / clist.size();
            // The order's currency is the default, and a coupon's ticket, when present, replaces
            // it with its show currency.
            String show_currency = order.getCurrency();
            BusinessTicket businessTicket = null;
            if (couponOrder.getCoupon() == null) {
                businessTicket = new BusinessTicket();
            } else {
                businessTicket = couponOrder.getCoupon();
                show_currency = businessTicket.getShow_currency();
            }
            // Orders of type "shanhui" take their title and image from the first goods entry; all
            // other orders take them from the coupon's ticket.
            if (order.getType() != null && order.getType().equals("shanhui")) {
                if (AppUtils.isCollectionEmpty(order.getGoodsList()) == false &&
                        order.getGoodsList().size() > 0) {
                    holder.titleText.setText(order.getGoodsList().get(0).getGoods_name());
                } else {
                    holder.titleText.setText("");
                }
                // The image loads only when the first goods entry exists and its first picture
                // name is non-empty. Otherwise the action_icon drawable replaces whatever image
                // the recycled row held.
                if (AppUtils.isCollectionEmpty(order.getGoodsList()) == false &&
                        order.getGoodsList().get(0) != null && AppUtils.isCollectionEmpty(order.getGoodsList().get(0).getPicnames()) == false &&
                        TextUtil.isEmpty(order.getGoodsList().get(0).getPicnames().get(0)) == false) {
                    imageLoader.displayImage(AppConfig.buildSecureImageUrl(order.getGoodsList().get(0).getPicnames().get(0)),
                            holder.iconView, addressBookDoc.placeholderOptions);
                } else {
                    holder.iconView.setImageResource(R.drawable.action_icon);
                }
            } else {
                // businessTicket is non-null on every path above. An empty ticket title falls back
                // to the coupon order's name.
                if (businessTicket != null && TextUtil.isEmpty(businessTicket.getTitle()) == false)
                    holder.titleText.setText(businessTicket.getTitle());
                else
                    holder.titleText.setText(couponOrder.getName());

                if (businessTicket != null && TextUtil.isEmpty(businessTicket.getPic()) == false)
                    imageLoader.displayImage(AppConfig.buildSecureImageUrl(businessTicket.getPic()),
                            holder.iconView, addressBookDoc.placeholderOptions);
                else
                    holder.iconView.setImageResource(R.drawable.action_icon);
            }
            // The container is made visible before the switch so that states 7 and the default
            // case can hide it again on a recycled row.
            if (activity != null) {
                Resources resources = activity.getResources();
                if (resources != null) {
                    int orderstate = order.getOrder_state();
                    final String orderType = order.getType();
                    holder.container.setVisibility(View.VISIBLE);
                    // State 3 uses the coupon_order_valid label, 7 coupon_order_placed, 4
                    // part_refund, 5 refunded and 6 refund_error. Any other value falls to the
                    // default case and uses coupon_order_pay.
                    switch (orderstate) {

                        case 3:
                            holder.subtitleText.setText(resources.getString(R.string.coupon_order_valid));
                            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR_ORDER));
                            // etm is in seconds and Date takes milliseconds. The cast to long
                            // happens before the multiply, so the product is computed in long; for
                            // example, etm 100 becomes 100000 ms.
                            holder.timeText.setText(resources.getString(R.string.valid_until) + dateFormat.format(new Date((long) couponOrder.getEtm() * 1000)));
                            if (!TextUtils.isEmpty(orderType) && orderType.equals("shanhui")) {
                                // For "shanhui" orders the count line shows the sale price and the
                                // price line the final payment. Other orders show the coupon
                                // count, with the actual price under the resale label.
                                holder.countText.setText(resources.getString(R.string.resale_price) + show_currency + priceFormat.format(order.getSale_price() / 100.0));
                                holder.countText.setVisibility(View.VISIBLE);
                                holder.priceText.setText(resources.getString(R.string.finalpayment) + show_currency + priceFormat.format(order.getAct_price() / 100.0));
                            } else {
                                holder.countText.setText(resources.getString(R.string.coupon_count) + order.getCouponList().size());
                                holder.countText.setVisibility(View.VISIBLE);
                                holder.priceText.setText(resources.getString(R.string.resale_price) + show_currency + priceFormat.format(order.getAct_price() / 100.0));
                            }
                            // State 3 hides the status button and offers only the view-coupon
                            // action, which opens the detail screen.
                            holder.statusText.setVisibility(View.GONE);
                            holder.actionText.setVisibility(View.VISIBLE);
                            holder.actionText.setText(resources.getString(R.string.view_coupon));
                            holder.actionText.setBackgroundResource(R.drawable.view_two_r_stroke_back);
                            holder.actionText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR));
                            holder.actionText.setOnClickListener(new CouponDetailClickListener(this, order));
                            break;
                        case 7:
                            // State 7 hides the whole action container and shows no buttons.
                            holder.container.setVisibility(View.GONE);
                            holder.subtitleText.setText(resources.getString(R.string.coupon_order_placed));
                            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR_RED));
                            // order_date goes to Date unscaled, so it is read as milliseconds,
                            // unlike etm.
                            holder.timeText.setText(resources.getString(R.string.purchase_date) + dateFormat.format(new Date(order.getOrder_date())));
                            if (TextUtil.isEmpty(orderType) == false && orderType.equals("shanhui")) {
                                holder.countText.setText(resources.getString(R.string.resale_price) + show_currency + priceFormat.format(order.getSale_price() / 100.0));
                                holder.priceText.setText(resources.getString(R.string.finalpayment) + show_currency + priceFormat.format(order.getAct_price() / 100.0));
                            } else {
                                holder.countText.setText(resources.getString(R.string.coupon_count) + order.getCouponList().size());
                                holder.priceText.setText(resources.getString(R.string.coupon_select_Price) + show_currency + priceFormat.format(order.getAct_price() / 100.0));
                            }
                            holder.countText.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            holder.subtitleText.setText(resources.getString(R.string.part_refund));
                            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR_ORDER));
                            // In the refund states, the time line shows the refund count instead
                            // of a date.
                            holder.timeText.setText(resources.getString(R.string.refund_number) + order.getRefund_num());
                            holder.countText.setVisibility(View.GONE);
                            // The refunded total is act_price/100 × refundShare. For example,
                            // 3000 with 1 of 3 coupons refunded shows "10.00". Cases 5 and 6 use
                            // the same formula.
                            holder.priceText.setText(resources.getString(R.string.coupon_red_total) + show_currency +
                                    priceFormat.format(order.getAct_price() / 100.0 * refundShare));
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(resources.getString(R.string.refund_process));
                            // In state 4 the status button opens the refund result screen. The red
                            // action button leads to CouponSendClickListener's confirmation for
                            // the coupons with status 8.
                            holder.statusText.setOnClickListener(new RefundResultClickListener(this, order));
                            holder.statusText.setBackgroundResource(R.drawable.view_two_r_stroke_back);
                            holder.statusText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR));
                            holder.actionText.setVisibility(View.VISIBLE);
                            holder.actionText.setText(resources.getString(R.string.coupon_send));
                            holder.actionText.setOnClickListener(new CouponSendClickListener(this, order, resources));
                            holder.actionText.setBackgroundResource(R.drawable.btn_red_r_back);
                            holder.actionText.setTextColor(activity.getResources().getColor(R.color.TEXT_INVER_COLOR));
                            break;
                        case 5:
                            holder.subtitleText.setText(resources.getString(R.string.refunded));
                            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR_ORDER));
                            holder.timeText.setText(resources.getString(R.string.refund_number) + order.getRefund_num());
                            holder.countText.setVisibility(View.GONE);
                            holder.priceText.setText(resources.getString(R.string.coupon_red_total) + show_currency +
                                    priceFormat.format(order.getAct_price() / 100.0 * refundShare));
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(resources.getString(R.string.refund_process));
                            // State 5 opens the same refund result screen through
                            // RefundAgainClickListener and hides the action button.
                            holder.statusText.setOnClickListener(new RefundAgainClickListener(this, order));
                            holder.statusText.setBackgroundResource(R.drawable.view_two_r_stroke_back);
                            holder.statusText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR));
                            holder.actionText.setVisibility(View.GONE);
                            break;
                        case 6:
                            holder.subtitleText.setText(resources.getString(R.string.refund_error));
                            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR_RED));
                            holder.timeText.setText(resources.getString(R.string.refund_number) + order.getRefund_num());
                            holder.countText.setVisibility(View.GONE);
                            holder.priceText.setText(resources.getString(R.string.coupon_red_total) + show_currency +
                                    priceFormat.format(order.getAct_price() / 100.0 * refundShare));
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(resources.getString(R.string.refund_process));
                            // State 6 opens the refund result screen through
                            // RefundDetailClickListener and hides the action button.
                            holder.statusText.setOnClickListener(new RefundDetailClickListener(this, order));
                            holder.statusText.setBackgroundResource(R.drawable.view_two_r_stroke_back);
                            holder.statusText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR));
                            holder.actionText.setVisibility(View.GONE);
                            break;
                        default:
                            holder.container.setVisibility(View.GONE);
                            holder.subtitleText.setText(resources.getString(R.string.coupon_order_pay));
                            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.TEXTFONT_COLOR_RED));
                            // Uses the same seconds-to-milliseconds conversion as state 3. With no
                            // coupons, the empty CouponOrder's etm is used.
                            holder.timeText.setText(resources.getString(R.string.time_overdue) + dateFormat.format(new Date((long) couponOrder.getEtm() * 1000)));
                            // The count comes from the coupon list, or from the goods list when
                            // the order lists no coupons.
                            if (order != null && AppUtils.isCollectionEmpty(order.getCouponList()) == false) {
                                holder.countText.setText(resources.getString(R.string.coupon_count) + order.getCouponList().size());
                            } else {
                                holder.countText.setText(resources.getString(R.string.coupon_count) + order.getGoodsList().size());
                            }
                            holder.countText.setVisibility(View.VISIBLE);
                            holder.priceText.setText(resources.getString(R.string.coupon_price) + show_currency + priceFormat.format(order.getAct_price() / 100.0));
                            break;
                    }
                }
            }
        }
        return convertView;
    }


}
