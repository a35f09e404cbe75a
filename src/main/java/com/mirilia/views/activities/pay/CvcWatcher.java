package com.mirilia.views.activities.pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether submit may be enabled whenever the CVC changes.
 */
class CvcWatcher implements TextWatcher {
    final CardFormFragment owner;

    CvcWatcher(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.owner.updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
