// Stand-in for the pull-to-refresh library's refresh callback (com.stay.pull.lib.RefreshCallback); not served by any registry.
package com.stay.pull.lib;

/**
 * Called when the user releases a pull past the threshold.
 */
public interface RefreshCallback {
    void onRefresh();
}
