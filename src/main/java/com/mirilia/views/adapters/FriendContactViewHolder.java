/*
 * Adds the work or school text and its icon to a contact row holder.
 */
package com.mirilia.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class FriendContactViewHolder extends ContactViewHolder {
    TextView schoolText;
    TextView companyText;
    ImageView companyIcon;
}
