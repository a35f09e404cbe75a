/*
 * Holds the last seen height and top offset of one list row.
 */
package com.mirilia.views.fragments;

class ItemMetrics {

    int height;
    final ListScrollTracker owner;
    int top;

    ItemMetrics(ListScrollTracker owner) {
        this.owner = owner;
        this.height = 0;
        this.top = 0;
    }
}
