// Stand-in for the pull-to-refresh library's pull-down listener (com.stay.pull.lib.PullDownListener); not served by any registry.
package com.stay.pull.lib;

/**
 * Registered with setOnPullDownListener/setPullDownListener. Its implementers in the app declare
 * no method of it, so it has none; the refresh itself reaches RefreshCallback.
 */
public interface PullDownListener {
}
