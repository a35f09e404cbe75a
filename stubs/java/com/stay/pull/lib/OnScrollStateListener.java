// Stand-in for the pull-to-refresh library's scroll-state listener (com.stay.pull.lib.OnScrollStateListener); not served by any registry.
package com.stay.pull.lib;

/**
 * Called on every scroll state change with the new state (AbsListView.OnScrollListener
 * SCROLL_STATE_*) and whether the last item is visible.
 */
public interface OnScrollStateListener {
    void onScrollStateChanged(int scrollState, boolean lastItemVisible);
}
