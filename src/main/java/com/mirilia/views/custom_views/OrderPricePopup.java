/*
 * Builds and shows a popup at the bottom of the screen with the order's price and, when the data
 * allow, one row per night with its sale price and room count. Each showPopup call builds a new
 * PopupWindow and stores it in a field that PopupTouchListener and dismissPopup clear after
 * dismissing. Touching the content, pressing the back key or calling dismissPopup closes the
 * popup. Every dismissal runs PopupDismissListener, which calls callback, so setCallback must be
 * called before the popup can close.
 */
package com.mirilia.views.custom_views;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.Getcostinfo;
import com.mirilia.model.ota.PriceInfoList;
import com.mirilia.model.ota.ToOrder;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.DateUtil;

import java.util.List;

public class OrderPricePopup {

    public PopupDismissCallback callback;
    PopupWindow popupWindow;
    private Activity activity;

    public OrderPricePopup(Activity activity) {
        this.activity = activity;
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showPopup(View target, ToOrder orderInfo, int room_counts, double actual_price, Getcostinfo getcostinfo) {
        buildPopup(orderInfo, room_counts, actual_price, getcostinfo);
        if (popupWindow != null) {
            popupWindow.showAtLocation(target, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    protected void buildPopup(ToOrder orderInfo, int room_counts, double actual_price, Getcostinfo getcostinfo) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_order_price_popup, null, false);
        // focusable is true so the popup takes focus and receives key events such as the back key.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        view.setOnTouchListener(new PopupTouchListener(this));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        TextView rateView = (TextView) view.findViewById(R.id.rate);
        TextView priceView = (TextView) view.findViewById(R.id.price);
        // Both fields show the same text: the currency prefix followed by the double as Java
        // prints it, for example 120.5.
        rateView.setText(AppConfig.DEFAULT_CURRENCY + actual_price);
        priceView.setText(AppConfig.DEFAULT_CURRENCY + actual_price);
        LinearLayout previewList = (LinearLayout) view.findViewById(R.id.list_preview);
        try {
            // an unparsable check-in date skips the per-night price list
            Long.valueOf(DateUtil.toUnixSeconds(orderInfo.getCheck_in(), "yyyy-MM-dd")).longValue();
            // Any exception in this block, such as a null cost info or an unparsable night, ends
            // the list early; rows added before it stay shown.
            List<PriceInfoList> priceInfoLists = getcostinfo.getPriceInfoList();

            for (int i = 0; i < priceInfoLists.size(); i++) {
                PriceInfoList priceInfoList = priceInfoLists.get(i);

                View targetView = activity.getLayoutInflater().inflate(R.layout.price_item_view, null);
                TextView dateView = (TextView) targetView.findViewById(R.id.date);
                TextView priceDetailsView = (TextView) targetView.findViewById(R.id.price_details);

                long night = Long.valueOf(DateUtil.toUnixSeconds(priceInfoList.getNight(), "yyyy-MM-dd"));

                dateView.setText(DateUtil.formatUnixTimestamp(night + "", "dd.MM.yyyy"));
                // The price is shown as text, not computed: a sale price of 80 for 2 rooms reads
                // as the currency prefix followed by 80*2.
                priceDetailsView.setText(AppConfig.DEFAULT_CURRENCY + priceInfoList.getSale_price() + "*" + room_counts);
                previewList.addView(targetView);

            }

        } catch (Exception e) {

        }

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_order_price_layout);
        relativeLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the back key unconsumed after the popup is dismissed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

    }

    public void setCallback(PopupDismissCallback callback) {
        this.callback = callback;
    }
}
