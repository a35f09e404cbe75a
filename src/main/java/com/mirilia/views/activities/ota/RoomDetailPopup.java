/*
 * Shows a bottom popup with one room's details, its price and a booking button that opens
 * OtaSubmitOrderActivity with the order. The constructor inflates the layout once, makes the close
 * button and back key dismiss the popup, fixes the content height at three quarters of the screen
 * height, and restores window alpha on dismiss. show refills everything from a ToOrder on each
 * call and only displays when the order has both a room and a facility map.
 */
package com.mirilia.views.activities.ota;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Room;
import com.mirilia.model.ota.ToOrder;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.pay.OtaSubmitOrderActivity;

import java.util.HashMap;

/**
 * 房间详情弹出框
 */
public class RoomDetailPopup {
    PopupWindow popup;

    private ImageView closeButton;

    private TextView titleView;

    // 房间详情
    private TextView areaView;
    private TextView capacityView;
    private TextView priceTitleView;
    private TextView breakfastView;
    private TextView salePriceView;
    private TextView bedSizeView;
    private TextView floorView;
    private TextView bathroomView;
    private TextView windowsView;

    private TextView statusView;
    private LinearLayout cancelLayout;

    private Button orderButton;

    private LinearLayout contentLayout;

    public RoomDetailPopup(final Activity activity, boolean showCancel) {
        View v = activity.getLayoutInflater().inflate(R.layout.ota_hotel_room_popup, null, false);

        titleView = (TextView) v.findViewById(R.id.roomtitle);

        closeButton = (ImageView) v.findViewById(R.id.closebtn);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        areaView = (TextView) v.findViewById(R.id.roomarea);
        capacityView = (TextView) v.findViewById(R.id.roomcapacity);
        windowsView = (TextView) v.findViewById(R.id.roomwindow);
        bathroomView = (TextView) v.findViewById(R.id.roombathroom);
        breakfastView = (TextView) v.findViewById(R.id.roombreakfast);
        floorView = (TextView) v.findViewById(R.id.roomfloor);
        bedSizeView = (TextView) v.findViewById(R.id.roombedsize);

        priceTitleView = (TextView) v.findViewById(R.id.price_title);

        statusView = (TextView) v.findViewById(R.id.status);

        cancelLayout = (LinearLayout) v.findViewById(R.id.cancel_layout);

        salePriceView = (TextView) v.findViewById(R.id.price);

        orderButton = (Button) v.findViewById(R.id.orderbtn);
        // When showCancel is false, the cancel section keeps whatever visibility the inflated
        // layout gives it.
        if (showCancel) {
            cancelLayout.setVisibility(View.VISIBLE);
        }

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.popup_layout);
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    popup.dismiss();
                }
                // Returning false leaves the back key unconsumed after the dismiss.
                return false;
            }
        });


        contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
        // 设置内容高度为屏幕高度的3/4
        contentLayout.getLayoutParams().height = (int)(ScreenUtils.getScreenHeight(activity) * 3.0f / 4);

        // The popup is focusable, so the back key reaches the layout's key listener above.
        popup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popup.setAnimationStyle(R.style.PopFromBottomStyle);
        popup.setOutsideTouchable(true);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ScreenUtils.setWindowAlpha(activity, 1f);
            }
        });
    }

    public void show(final Activity activity, final ToOrder order, View parentView, String status) {
        // order must not be null, because getRoom is called before any of the null checks below.
        Room hroom = order.getRoom();
        HashMap<String, Facility> roomMap = order.getRoomHashMap();

        // If the room or the facility map is missing, the popup is not shown, and the views keep
        // whatever an earlier call put there.
        if (popup != null && hroom != null && roomMap != null) {
            titleView.setText(hroom.getNameeng());
            areaView.setText(hroom.getAcreages() + "㎡");
            // Appending "" turns the numbers into text; passing an int straight to setText would
            // be treated as a string resource id.
            capacityView.setText(hroom.getCapacityNum() + "");
            windowsView.setText(hroom.getWindows() + "");
            bathroomView.setText(hroom.getBathroom());

            // The lookup key is the quantity text plus a suffix, so a quantity of 2 gives
            // "2includebreakfastqty2". If the map has that key, its note replaces the raw number;
            // otherwise the number itself is shown.
            String breakfast = hroom.getIncludebreakfastqty2() + "";
            String texKey = breakfast + "includebreakfastqty2";
            if (roomMap.containsKey(texKey)) {
                breakfast = roomMap.get(texKey).getNote();
            }
            breakfastView.setText(breakfast);

            // The floor row is hidden when the distribution text is empty by TextUtil.isEmpty,
            // instead of showing a blank line.
            if (!TextUtil.isEmpty(hroom.getFloordistribution())) {
                floorView.setText(hroom.getFloordistribution());
                floorView.setVisibility(View.VISIBLE);
            } else {
                floorView.setVisibility(View.GONE);
            }
            String bedtype = hroom.getBedtype();
            String bedkey = bedtype + "bedtype";

            if (roomMap.containsKey(bedkey)) {
                roomMap.get(bedkey).getNote();
            }
            bedSizeView.setText(hroom.getBedsize());

            statusView.setText(status);
            // Html.fromHtml renders the currency code in smaller type before the sale price; for
            // example, code "USD" and price 120 display as a small USD followed by 120.
            salePriceView.setText(Html.fromHtml("<small>" + order.getCurrency_code() + "</small>" + hroom.getSale_price()));
            // Only a room with a positive available quantity gets an active booking button; zero
            // or less shows the complete text on a grey background and is not clickable.
            if (hroom.getQtyable() > 0) {
                orderButton.setText(activity.getString(R.string.book_now));
                orderButton.setClickable(true);
                orderButton.setBackgroundResource(R.drawable.btn_red_white_text_selector);

                // The listener captures this call's order, and each show with available stock sets
                // a new one.
                orderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent submitOrderIntent = new Intent(activity, OtaSubmitOrderActivity.class);
                        // Besides the whole order, the hotel name, accept value and bed_food value
                        // are passed separately; order.getHotel() must not be null when the button
                        // is tapped.
                        submitOrderIntent.putExtra("toOrder", order);
                        submitOrderIntent.putExtra("hotelName", order.getHotel().getName());
                        submitOrderIntent.putExtra("accept", order.getAccept());
                        submitOrderIntent.putExtra("bed_food", order.getBed_food());
                        activity.startActivity(submitOrderIntent);
                        activity.overridePendingTransition(R.anim.ha_modal_keep, R.anim.ha_modal_in);
                        // The popup is dismissed after the order screen starts, which also runs
                        // the dismiss listener that restores window alpha.
                        popup.dismiss();
                    }
                });

            } else {
                orderButton.setText(activity.getString(R.string.complete));
                orderButton.setBackgroundResource(R.color.btnbackground);
                orderButton.setClickable(false);
            }

            popup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
