/*
 * Callback interface with one no-argument method, onLoadMore.
 */
package com.mirilia.views.custom_views;

public interface OnLoadMoreListener {

    public void onLoadMore();
}
