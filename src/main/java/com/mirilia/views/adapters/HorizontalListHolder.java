/*
 * Caches the ad strip view of one recycled ad row.
 */
package com.mirilia.views.adapters;

import com.mirilia.views.custom_views.HorizontalListView;

class HorizontalListHolder {
    HorizontalListView horizontalList;
}
