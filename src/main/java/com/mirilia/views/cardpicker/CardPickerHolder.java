/*
 * Caches a picker row's title, subtitle and check box so CardPickerAdapter can rebind them on
 * reuse.
 */
package com.mirilia.views.cardpicker;

import android.widget.CheckBox;
import android.widget.TextView;

class CardPickerHolder {
    final CardPickerAdapter owner;
    TextView titleView, subtitleView;
    CheckBox checkBox;

    CardPickerHolder(CardPickerAdapter owner) {
        this.owner = owner;
    }
}
