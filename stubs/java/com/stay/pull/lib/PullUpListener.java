// Stand-in for the pull-to-refresh library's pull-up listener (com.stay.pull.lib.PullUpListener); not served by any registry.
package com.stay.pull.lib;

/**
 * Registered with setOnPullUpListener/setPullUpListener; told of every scroll state change with
 * the new state and whether the last row is visible (the point to load more). The app's
 * implementers name this callback in three ways, so all three are declared and all are called.
 */
public interface PullUpListener {
    default void onScrollStateChange(int scrollState, boolean isLastRow) {
    }

    default void onPullStateChanged(int scrollState, boolean isLastRow) {
    }

    default void onListScrolled(int scrollState, boolean isLastRow) {
    }
}
