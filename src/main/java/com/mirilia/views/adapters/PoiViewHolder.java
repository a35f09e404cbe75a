/*
 * Caches the title and subtitle views of one recycled place row.
 */
package com.mirilia.views.adapters;

import android.widget.TextView;

class PoiViewHolder {
    TextView titleText;
    TextView subtitleText;
}
