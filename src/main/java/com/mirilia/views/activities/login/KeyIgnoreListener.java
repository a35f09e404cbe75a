/*
 * Key listener for the change-number confirm dialogs. It returns false for every key, so no key is
 * consumed and the dialog's default key handling still applies.
 */
package com.mirilia.views.activities.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyIgnoreListener implements DialogInterface.OnKeyListener {

    final RegisterSMSActivity activity;

    KeyIgnoreListener(RegisterSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
        return false;
    }
}
