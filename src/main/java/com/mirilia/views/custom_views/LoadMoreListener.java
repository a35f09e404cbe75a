package com.mirilia.views.custom_views;

/**
 * GetMoreListView asks it whether loading more at the bottom is on.
 */
public interface LoadMoreListener {
    boolean isLoadMoreEnabled();
}
