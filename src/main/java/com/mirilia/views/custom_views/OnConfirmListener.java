/*
 * Callback interface with one no-argument method, onConfirm.
 */
package com.mirilia.views.custom_views;

public interface OnConfirmListener {

    public void onConfirm();

}
