package com.mirilia.views.adapters3;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain field bag for an order cell with no constructor. Whoever inflates the cell fills in the
 * views.
 */
class FeedViewHolder {
    public RelativeLayout gridContainer;
    public TextView statusView, dateView, countView, totalView,
                    refundView, expiryView, codeView, noteView, amountView;
    public LinearLayout actionRow;
    public Button cancelButton, primaryButton, secondaryButton, refundButton;
    public TextView titleView, subtitleView, priceView;
    public ImageView imageView;
    public GridView gridView;
    public LinearLayout detailRow, footerRow;
    public View topDivider, bottomDivider;
    View spacer;
}
