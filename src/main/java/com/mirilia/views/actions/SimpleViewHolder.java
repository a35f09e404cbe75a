package com.mirilia.views.actions;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a face (big emoticon) row: time label, its container, avatar and the face image.
 */
class SimpleViewHolder {
    TextView titleView;
    LinearLayout container;
    ImageView avatarView;
    ImageView iconView;
}
