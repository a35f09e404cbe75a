/*
 * Builds a bottom popup describing a booked room once, then refills it each time showRoomInfo is
 * called. The constructor inflates the layout and wires the close icon and the back key to dismiss
 * the popup. It also caps the content area at three quarters of the screen height and resets the
 * activity's background alpha to full whenever the popup closes. showRoomInfo reads the room from
 * the order and replaces raw breakfast and bed-type values with facility notes when a matching key
 * exists. Because the views are reused, any field left unset keeps its text from the previous
 * call.
 */
package com.mirilia.views.custom_views;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.OtaOrder;
import com.mirilia.model.ota.OtaRoominfo;
import com.mirilia.utils.ScreenUtils;

import java.util.HashMap;

public class RoomInfoPopup {

    private TextView        areaView;

    private TextView        bedSizeView;

    private TextView        headerView;

    private TextView        bedTypeView;

    private Button          actionButton;

    private ImageView       closeButton;

    private TextView        floorView;

    private LinearLayout    hotelInfoLayout;

    private TextView        noteView;

    private TextView        useRemarkView;

    private TextView        breakfastView;

    private TextView        subtitleView;

    private TextView        roomTypeView;

    private TextView        roomNameView;

    private LinearLayout    contentLayout;

    /**
     * Package-visible; created in the constructor and reused for every showing.
     */
    PopupWindow             popupWindow;

    public RoomInfoPopup(final Activity activity, boolean showHotelInfo) {
        View content = activity.getLayoutInflater().inflate(R.layout.popup_room_info, null, false);
        roomNameView = (TextView) content.findViewById(R.id.room_name);
        closeButton = (ImageView) content.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        headerView = (TextView) content.findViewById(R.id.header);
        subtitleView = (TextView) content.findViewById(R.id.sub_title);
        roomTypeView = (TextView) content.findViewById(R.id.room_type);
        bedTypeView = (TextView) content.findViewById(R.id.bed_type);
        breakfastView = (TextView) content.findViewById(R.id.breakfast);
        floorView = (TextView) content.findViewById(R.id.floor);
        bedSizeView = (TextView) content.findViewById(R.id.bed_size);
        areaView = (TextView) content.findViewById(R.id.area);
        useRemarkView = (TextView) content.findViewById(R.id.use_remark);
        hotelInfoLayout = (LinearLayout) content.findViewById(R.id.layout_hotel_content);
        noteView = (TextView) content.findViewById(R.id.txt_tip);
        actionButton = (Button) content.findViewById(R.id.action_button);
        // When showHotelInfo is false, the hotel section keeps whatever visibility the layout
        // gives it.
        if (showHotelInfo) {
            hotelInfoLayout.setVisibility(View.VISIBLE);
        }

        RelativeLayout parent = (RelativeLayout) content.findViewById(R.id.root);
        parent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the back key's down event, and returning false lets the event
                // continue to other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                    }
                }
                return false;
            }
        });
        contentLayout = (LinearLayout) content.findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        float screenHeight = ScreenUtils.getScreenHeight(activity);
        // Example: a screen height of 1920 px gives a content height of 1440 px. The params object
        // is edited in place before the view is laid out.
        params.height = (int) (3f * screenHeight / 4f);

        // The last argument makes the popup focusable, so it takes focus and key input away from
        // the activity's window.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.StandardAnimationPopup);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, however it happens, and sets the activity's background
                // alpha back to 1.0.
                ScreenUtils.setBackgroundAlpha(activity, 1.0f);
            }
        });
    }

    public void showRoomInfo(Activity activity, OtaOrder order, View anchorView, HashMap<String, Facility> facilityMap) {
        // With no order or no details, the call returns and the popup stays hidden.
        if (order == null || order.getDetails() == null) {
            return;
        }
        OtaRoominfo roomInfo = order.getDetails().getOtaRoominfo();
        // If the popup, the room info or the facility map is missing, nothing is updated or shown.
        if (null != popupWindow && null != roomInfo && null != facilityMap) {
            roomNameView.setText(roomInfo.getNameeng());
            String breakfast = roomInfo.getIncludebreakfastqty2() + "";
            // Facility keys are the field name plus the raw value, e.g. 2 becomes
            // "includebreakfastqty22". With no entry, the raw value is displayed.
            if (facilityMap.containsKey("includebreakfastqty2" + breakfast)) {
                breakfast = facilityMap.get("includebreakfastqty2" + breakfast).getNote();
            }
            breakfastView.setText(breakfast);
            floorView.setText(roomInfo.getFloordistribution());
            String bedtype = roomInfo.getBedtype();
            // Same key pattern as above, e.g. "K" becomes "bedtypeK".
            if (facilityMap.containsKey("bedtype" + bedtype)) {
                bedtype = facilityMap.get("bedtype" + bedtype).getNote();
            }
            bedTypeView.setText(bedtype);
            bedSizeView.setText(roomInfo.getBedsize());

            // Without hotel info, the remark view keeps its previous text.
            if (order.getDetails().getOtaHotelinfo() != null) {
                useRemarkView.setText(order.getDetails().getOtaHotelinfo().getUse_remark());
            }

            // Gravity here is relative to the anchor's window rather than the anchor view itself,
            // with zero x and y offsets.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

}
