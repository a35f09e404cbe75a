/*
 * Caches the child views of one contact row; NearByListAdapter fills it once per inflated row,
 * stores it as the row's tag and rebinds through it.
 */
package com.mirilia.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.FlowGroupView;

class ContactViewHolder {
    ImageView headPicView;
    TextView nameText;
    TextView distanceText;
    TextView dateText;
    TextView likeCountText;
    TextView sourceText;
    ImageView verifiedIcon;
    ImageView vipIcon;
    LinearLayout badgeLayout;
    ImageView zodiacIcon;
    LinearLayout headerLayout;
    FlowGroupView labelsLayout;
    View divider;
    ImageView genderIcon;
}
