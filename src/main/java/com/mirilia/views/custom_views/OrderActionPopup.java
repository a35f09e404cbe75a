package com.mirilia.views.custom_views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.OtaOrder;

/**
 * Popup at the bottom of an order screen with what can be done about the order: its number and
 * status, a call to the hotel, and close. The screen's OnViewHideListener hears it close.
 */
public class OrderActionPopup {

    private final Activity activity;
    private OnViewHideListener hideListener;
    private PopupWindow popupWindow;

    public OrderActionPopup(Activity activity) {
        this.activity = activity;
    }

    public void setOnViewHideListener(OnViewHideListener listener) {
        this.hideListener = listener;
    }

    public void show(View parent, final OtaOrder order) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        TextView infoView = new TextView(activity);
        infoView.setText(order.getOrder_id() + "  " + order.getOrder_status());
        content.addView(infoView);

        final String phone = order.getDetails() != null && order.getDetails().getOtaHotelinfo() != null
                ? order.getDetails().getOtaHotelinfo().getCentraltel() : null;
        if (!TextUtils.isEmpty(phone)) {
            Button callButton = new Button(activity);
            callButton.setText("Call hotel");
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            });
            content.addView(callButton);
        }

        Button closeButton = new Button(activity);
        closeButton.setText(R.string.cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        content.addView(closeButton);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.StandardAnimationPopup);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (hideListener != null) {
                    hideListener.hide();
                }
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
