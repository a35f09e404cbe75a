// Stand-in for the pull-to-refresh library's last-item listener (com.stay.pull.lib.OnLastItemVisibleListener); not served by any registry.
package com.stay.pull.lib;

/**
 * Called once each time the last item of the list scrolls into view.
 */
public interface OnLastItemVisibleListener {
    void onLastItemVisible();
}
