/*
 * Shows a bottom-anchored popup with a grid of hotel facilities above a scrollable note. The
 * constructor inflates the layout once, makes the close button and the back key dismiss the popup,
 * and builds a focusable PopupWindow. Its dismiss listener sets the activity window alpha back to
 * fully opaque. show refills the views on each call, so one instance can be shown again with
 * different data.
 */
package com.mirilia.views.activities.ota;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.Facility;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.views.adapters2.FacilityAdapter;

import java.util.ArrayList;
import java.util.List;

public class FacilityPopup {
    PopupWindow popup;

    private ImageView closeButton;
    private TextView titleView;

    private GridView facilityGrid;

    private TextView noteView;

    public FacilityPopup(final Activity activity) {
        View v = activity.getLayoutInflater().inflate(R.layout.ota_hotel_facility_popup, null, false);

        closeButton = (ImageView) v.findViewById(R.id.closebtn);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        titleView = (TextView) v.findViewById(R.id.title);

        facilityGrid = (GridView) v.findViewById(R.id.facilities);

        noteView = (TextView) v.findViewById(R.id.note);
        // ScrollingMovementMethod lets a long note scroll inside its own TextView instead of
        // making the popup grow taller.
        noteView.setMovementMethod(ScrollingMovementMethod.getInstance());

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.popup_layout);
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the back key event unconsumed after the dismiss, so other
                // handlers still receive it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    popup.dismiss();
                }
                return false;
            }
        });

        // The final true makes the popup focusable, which is what lets the inflated layout receive
        // the back key in the listener above.
        popup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popup.setAnimationStyle(R.style.PopFromBottomStyle);
        // A background drawable is set together with setOutsideTouchable so that a touch outside
        // the popup dismisses it; without a background, older platform versions do not dismiss on
        // outside touches.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ScreenUtils.setWindowAlpha(activity, 1f);
            }
        });
    }

    public void show(Activity activity, List<Facility> facilities, String bedfoodtx, View parentView) {
        if (popup != null) {
            noteView.setText(bedfoodtx);
            // An empty facility list, as judged by AppUtils.isCollectionEmpty, hides both the
            // heading and the grid, so only the note is shown.
            if(AppUtils.isCollectionEmpty(facilities)) {
                titleView.setVisibility(View.GONE);
                facilityGrid.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                facilityGrid.setVisibility(View.VISIBLE);
                // More than 18 facilities cap the grid at two thirds of the screen width so it
                // scrolls; for example, a 1080-pixel-wide screen gives 720 pixels. With 18 or
                // fewer, the grid wraps its content.
                if(facilities.size() > 18) {
                    facilityGrid.getLayoutParams().height = (int)(ScreenUtils.getScreenWidth(activity) * 2.0f / 3);
                } else {
                    facilityGrid.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                }
                // The cast requires the caller's list to be an ArrayList; any other List
                // implementation throws ClassCastException here.
                facilityGrid.setAdapter(new FacilityAdapter(activity, (ArrayList<Facility>) facilities));
            }
            popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }
}
