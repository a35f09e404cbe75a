package com.mirilia.views.actions;

import android.widget.TextView;

/**
 * Time row holder: the time and the text under it.
 */
class TitleSubtitleViewHolder {
    TextView title;
    TextView subtitle;
}
