/*
 * Wraps a PagerAdapter for looping. It adds one extra page before the first (showing the last) and
 * one after the last (showing the first). Every page call is forwarded with a position translated
 * by realPosition, and the wrapped adapter's change events are re-raised on this adapter.
 */
package com.mirilia.views.custom_views;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class LoopPagerAdapter extends PagerAdapter {
    private PagerAdapter adapter;
    final CycleViewPager pager;

    public LoopPagerAdapter(CycleViewPager cycleViewPager, PagerAdapter pagerAdapter) {
        this.pager = cycleViewPager;
        this.adapter = pagerAdapter;
        // Without forwarding, this adapter's count would not update when the wrapped adapter's
        // data changes.
        this.adapter.registerDataSetObserver(new DataSetObserver() {
            private final CycleViewPager pager;

            {
                this.pager = LoopPagerAdapter.this.pager;
            }

            @Override // android.database.DataSetObserver
            public void onChanged() {
                LoopPagerAdapter.this.notifyDataSetChanged();
            }

            @Override // android.database.DataSetObserver
            public void onInvalidated() {
                LoopPagerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The wrapped adapter creates the page, so the object it returns is the one
        // isViewFromObject later checks.
        return this.adapter.instantiateItem(viewGroup, realPosition(i));
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        this.adapter.destroyItem(viewGroup, realPosition(i), obj);
    }

    /** The first position shows the last page and the position after the last page shows the first one. */
    private int realPosition(int i) {
        // With 3 wrapped pages, outer positions 0, 1, 2, 3 and 4 map to 2, 0, 1, 2 and 0.
        if (i == 0) {
            i = this.adapter.getCount() - 1;
        } else if (i == this.adapter.getCount() + 1) {
            i = 0;
        } else {
            i--;
        }
        return i;
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        return this.adapter.isViewFromObject(view, obj);
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        // Two more than the wrapped count; an empty wrapped adapter reports 0.
        int count = this.adapter.getCount();
        return count == 0 ? 0 : count + 2;
    }
}
