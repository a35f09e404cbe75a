package com.mirilia.views.activities.pay;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

/**
 * Delete right after "MM/" removes the slash together with the month's last digit; otherwise the
 * watcher would put the slash straight back.
 */
class ExpiryDateKeyListener implements View.OnKeyListener {
    final CardFormFragment owner;

    ExpiryDateKeyListener(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            Editable text = this.owner.expiryInput.getText();
            if (text.length() == 3 && text.charAt(2) == '/') {
                text.delete(1, 3);
                return true;
            }
        }
        return false;
    }
}
