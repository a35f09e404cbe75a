package com.mirilia.views.activities.pay;

import android.view.View;

/**
 * Cancel closes the keyboard and leaves the form the way the back key does.
 */
class CancelClickListener implements View.OnClickListener {
    final CardFormFragment owner;

    CancelClickListener(CardFormFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.hideKeyboard(this.owner.hostActivity, view);
        this.owner.hostActivity.onBackPressed();
    }
}
