/*
 * Tracks how far the contact info list has scrolled and fades its title bar in as it goes.
 * onScroll caches the height and top of whichever row is first on screen, keyed by adapter
 * position, and computeScrollOffset rebuilds the total pixel offset from that cache.
 * onScrollStateChanged asks the fragment to update its load-more footer when a long list reaches
 * its end.
 */
package com.mirilia.views.fragments;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

class ListScrollTracker implements AbsListView.OnScrollListener {

    final ContactInfoFragment fragment;
    /**
     * Row metrics keyed by adapter position; a row that has never been first on screen has no
     * entry.
     */
    private SparseArray itemMetrics;
    private int firstVisiblePosition;

    ListScrollTracker(ContactInfoFragment fragment) {
        this.fragment = fragment;
        this.itemMetrics = new SparseArray(0);
        this.firstVisiblePosition = 0;
    }

    /**
     * Sums the cached heights of the rows above the first visible one, then subtracts that row's
     * top, which is zero or negative when it is partly scrolled off. Example: heights 100 and 120
     * for rows 0 and 1, with row 2 at top -30, give 220 + 30 = 250. Rows with no entry count as 0.
     */
    private int computeScrollOffset() {
        int i;
        int pixelOffset = 0;
        for (i = 0; i < this.firstVisiblePosition; i++) {
            ItemMetrics metrics = (ItemMetrics) this.itemMetrics.get(i);
            if (metrics != null) {
                pixelOffset += metrics.height;
            }
        }
        ItemMetrics metrics2 = (ItemMetrics) this.itemMetrics.get(this.firstVisiblePosition);
        if (metrics2 == null) {
            metrics2 = new ItemMetrics(this);
        }
        pixelOffset -= metrics2.top;
        return pixelOffset;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ItemMetrics metrics;
        this.firstVisiblePosition = firstVisibleItem;
        View c = view.getChildAt(0);
        if (c != null) {
            metrics = (ItemMetrics) this.itemMetrics.get(firstVisibleItem);
            if (metrics == null) {
                metrics = new ItemMetrics(this);
            }
            metrics.height = c.getHeight();
            metrics.top = c.getTop();
            // append replaces any existing entry for this position.
            this.itemMetrics.append(firstVisibleItem, metrics);
        }
        // The fade runs only once all four fragment views exist, and only for scroll events from
        // the fragment's own list, matched by view id.
        if (!(this.fragment.listView == null || this.fragment.headerLayout == null || this.fragment.headerView == null || this.fragment.titleText == null)) {
            ListView contactInfoListView = this.fragment.listView;
            if (view.getId() == contactInfoListView.getId()) {
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
                int scroll = computeScrollOffset();
                // the title bar becomes opaque as the list scrolls past the header
                int alpha = (int) ((((float) scroll) / this.fragment.headerView.getY()) * 100.0f);
                // Example: a scroll of 250 with the header at y 400 gives 62, doubled to 124. A
                // scroll of 380 gives 95, doubled to 190, then 210 after the +20 bump. Any value
                // of 255 or more is clamped to 255.
                alpha *= 2;
                if (alpha > 180) {
                    alpha += 20;
                }
                if (alpha >= 255) {
                    alpha = 255;
                }
                this.fragment.titleText.setTextColor(Color.argb(alpha, 255, 255, 255));
                this.fragment.headerLayout.setBackgroundColor(Color.argb(alpha, 231, 84, 82));
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int last = this.fragment.listView.getLastVisiblePosition();
        int count = this.fragment.listView.getCount();
        // Only lists with more than 20 rows whose last row is visible trigger the footer update,
        // and this check runs on every scroll state change, including idle.
        if (count > 20 && last >= count - 1) {
            this.fragment.updateFooter(this.fragment.loadMoreButton, this.fragment.loadingProgress);
        }
    }
}
