/*
 * Plain holder for an order row's views; OrderAdapter reassigns every field each time it binds a
 * row.
 */
package com.mirilia.views.adapters2;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder {
    TextView name;
    TextView statusText;
    ImageView picture;
    TextView dateRange;
    TextView quantity;
    TextView price;
}
