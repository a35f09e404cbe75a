/*
 * Holds the child views of one visitor list row, so VisitorListAdapter.getView looks them up once
 * per inflated row, stores the holder as the view's tag and rebinds them on reuse.
 */
package com.mirilia.views.contacts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.views.custom_views.FlowGroupView;

class ContactViewHolder3 {
    TextView descriptionView;
    FlowGroupView tagsLayout;
    ImageView avatarView;
    TextView nameView;
    TextView timeDistanceView;
    ImageView genderIcon;
    TextView ageView;
    LinearLayout genderLayout;
    ImageView zodiacView;
    ImageView dietaryIcon;
    ImageView petIcon;
    TextView workView;
    ImageView workIcon;
    TextView schoolView;
    TextView unusedView;
    ImageView statusIcon;
    final VisitorListAdapter adapter;

    ContactViewHolder3(VisitorListAdapter adapter) {
        this.adapter = adapter;
    }
}
