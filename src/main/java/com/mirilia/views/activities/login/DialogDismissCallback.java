/*
 * Declares one no-argument method, onDismissed, for implementers to run when told a dialog was
 * dismissed.
 */
package com.mirilia.views.activities.login;

public interface DialogDismissCallback {

    public abstract void onDismissed();
}
