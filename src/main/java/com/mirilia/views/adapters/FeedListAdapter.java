/*
 * Feed list adapter built on FeedListAdapter2 with the status display turned on; it also stores
 * the given fragment.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.mirilia.model.feed.FeedItem;

import java.util.List;

public class FeedListAdapter extends FeedListAdapter2 {

    public FeedListAdapter(Activity context, List<FeedItem> feeds, ListView feedsListView, int numColumns, Fragment fragment) {
        super(context, feeds, feedsListView, numColumns);
        this.fragment = fragment;
        setHasStatus(true);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Calls onResume and then onPause; both are empty here, so this has no effect unless a
     * subclass overrides them.
     */
    @Override
    public void onDataLoaded() {
        onResume();
        onPause();
    }
}
