/*
 * Callback interface with one no-argument method, onRefreshFinished.
 */
package com.mirilia.views.custom_views;

public interface OnRefreshFinishedListener {

    public void onRefreshFinished();

}
