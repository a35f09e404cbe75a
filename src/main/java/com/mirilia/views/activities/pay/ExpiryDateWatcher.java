package com.mirilia.views.activities.pay;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.mirilia.utils.DateUtil;

/**
 * Shapes the expiry field as MM/YY through DateUtil.formatExpiryInput; a refused edit puts the
 * text from before it back.
 */
class ExpiryDateWatcher implements TextWatcher {
    final CardFormFragment owner;
    private String oldText = "";
    private boolean formatting = false;

    ExpiryDateWatcher(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!this.formatting) {
            String text = editable.toString();
            String formatted = DateUtil.formatExpiryInput(text, this.oldText);
            if (!formatted.equals(text)) {
                // replace re-enters this watcher; the flag keeps that call from formatting again.
                this.formatting = true;
                editable.replace(0, editable.length(), formatted);
                this.formatting = false;
                Selection.setSelection(editable, editable.length());
            }
        }
        this.owner.updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!this.formatting) {
            this.oldText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
