/*
 * Caches one card row's name, status, icon, divider and row views so CardListAdapter and
 * CardTouchListener can update them without lookups.
 */
package com.mirilia.views.cardpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CardListHolder {
    final CardListAdapter owner;
    TextView nameView, statusView;
    ImageView iconView;
    View dividerView;
    LinearLayout rowLayout;

    CardListHolder(CardListAdapter owner) {
        this.owner = owner;
    }
}
