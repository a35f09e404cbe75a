/*
 * Wraps another PagerAdapter and adds one extra page before the first real page and one after the
 * last, so a pager can appear to wrap around. Pager positions 1 to realCount map to real positions
 * 0 to realCount-1, position 0 maps to the last real page and realCount+1 maps to the first. Most
 * callbacks are delegated unchanged, while item creation and destruction translate the position
 * unless the wrapped adapter is a fragment adapter. With boundary caching on, pages destroyed at
 * positions 1 and realCount are held back and handed out again when that position is instantiated,
 * until notifyDataSetChanged discards the cache.
 */
package com.mirilia.views.custom_views;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter that wraps around another PagerAdapter to handle paging wrap-around.
 */
public class InfinitePagerAdapter extends PagerAdapter {
    private PagerAdapter realAdapter;
    private SparseArray<CachedPage> boundaryCache = new SparseArray<>();
    private boolean boundaryCaching;

    InfinitePagerAdapter(PagerAdapter adapter) {
        this.realAdapter = adapter;
    }

    /**
     * Worked example with 3 real pages: position 0 gives (0-1)%3 = -1, which is corrected to 2;
     * position 4 gives 3%3 = 0; position 2 gives 1. An empty wrapped adapter maps every position
     * to 0.
     */
    int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int toPagerPosition(int position) {
        return position + 1;
    }

    private int getFirstItemPosition() {
        return 1;
    }

    private int getLastItemPosition() {
        return getFirstItemPosition() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter yields 0 pages rather than two boundary pages around nothing.
        return realAdapter.getCount() == 0 ? 0 : realAdapter.getCount() + 2;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // The pager position is passed through here without translation.
        realAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(final ViewGroup container) {
        realAdapter.startUpdate(container);
    }

    public int getRealCount() {
        return realAdapter.getCount();
    }

    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // When the wrapped adapter is neither FragmentPagerAdapter nor FragmentStatePagerAdapter, it gets the real position; otherwise the
        // pager position is passed through unchanged.
        int pos = position;
        if (!(realAdapter instanceof android.support.v4.app.FragmentPagerAdapter) && !(realAdapter instanceof android.support.v4.app.FragmentStatePagerAdapter)) {
            pos = toRealPosition(position);
        }

        if (boundaryCaching) {
            // The cache is keyed by pager position, not real position, and a hit removes the
            // entry, so each cached page is returned only once.
            CachedPage cachedPage = boundaryCache.get(position);
            if (cachedPage != null) {
                boundaryCache.remove(position);
                return cachedPage.item;
            }
        }
        return realAdapter.instantiateItem(container, pos);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return realAdapter.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return realAdapter.saveState();
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        realAdapter.finishUpdate(container);
    }

    @Override
    public void notifyDataSetChanged() {
        // update the boundary cache
        boundaryCache = new SparseArray<>();

        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
        realAdapter.restoreState(state, loader);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        int pagerFirstItemPosition = getFirstItemPosition();
        int pagerLastItemPosition = getLastItemPosition();
        int realPosition = position;
        if (!(realAdapter instanceof android.support.v4.app.FragmentPagerAdapter) && !(realAdapter instanceof android.support.v4.app.FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(position);
        }

        // cache the item at the boundary if needed
        if (boundaryCaching && (position == pagerFirstItemPosition || position == pagerLastItemPosition)) {
            boundaryCache.put(position, new CachedPage(container, realPosition, object));
        } else {
            realAdapter.destroyItem(container, realPosition, object);
        }
    }

    /**
     * Only affects later calls; pages already cached stay until used or until notifyDataSetChanged()
     * replaces the
     * cache.
     */
    void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

}
