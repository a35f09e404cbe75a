/*
 * Cached count view of the praise grid's text cell, stored as its tag.
 */
package com.mirilia.views.adapters;

import android.widget.TextView;

class PraiseTextHolder {
    TextView countView;
}
