/*
 * A single-method callback interface for a no-argument dismiss notification.
 */
package com.mirilia.views.custom_views;

public interface DismissCallback {

    void onDismiss();

}
