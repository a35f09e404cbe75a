// Stand-in for the pull-to-refresh library's scroll-state listener (obfuscated com.stay.pull.lib.h); not served by any registry.
package com.stay.pull.lib;

/**
 * Called on every scroll state change with the new state (AbsListView.OnScrollListener
 * SCROLL_STATE_*) and whether the last item is visible.
 */
public interface h {
    void a(int scrollState, boolean lastItemVisible);
}
