/*
 * Callback with one no-argument method for reporting a cancellation.
 */
package com.mirilia.views.custom_views;

public interface CancelListener {

    public void onCancel();
}
