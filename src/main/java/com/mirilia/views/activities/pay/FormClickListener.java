package com.mirilia.views.activities.pay;

import android.view.View;

/**
 * A tap on the form's background closes the soft keyboard.
 */
class FormClickListener implements View.OnClickListener {
    final CardFormFragment owner;

    FormClickListener(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.hideKeyboard(this.owner.hostActivity, view);
    }
}
