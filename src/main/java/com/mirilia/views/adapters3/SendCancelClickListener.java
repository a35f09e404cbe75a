/*
 * Dismisses the send confirmation dialog when its cancel button is tapped, sending nothing; it
 * keeps the CouponSendClickListener that built the dialog.
 */
package com.mirilia.views.adapters3;

import android.view.View;

import com.mirilia.views.custom_views.ConfirmDialog;

class SendCancelClickListener implements View.OnClickListener {
    final CouponSendClickListener owner;
    final ConfirmDialog dialog;

    SendCancelClickListener(CouponSendClickListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
