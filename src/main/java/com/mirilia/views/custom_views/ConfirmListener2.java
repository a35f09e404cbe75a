/*
 * Callback with one no-argument method for reporting a confirmation.
 */
package com.mirilia.views.custom_views;

public interface ConfirmListener2 {

    public void onConfirm();
}
