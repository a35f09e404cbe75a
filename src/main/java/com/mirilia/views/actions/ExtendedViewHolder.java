package com.mirilia.views.actions;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a chat bubble row: time label and its container, text, avatar, picture, status label,
 * voice icon and voice length.
 */
class ExtendedViewHolder {
    TextView titleView;
    LinearLayout container;
    TextView subtitleView;
    ImageView icon;
    ImageView statusIcon;
    TextView statusLabel;
    ImageView badgeIcon;
    TextView badgeLabel;
}
