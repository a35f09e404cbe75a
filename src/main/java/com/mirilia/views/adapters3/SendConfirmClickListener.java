/*
 * Handles the send dialog's confirm button. It closes the dialog, then gives the adapter's
 * callback to a new CouponOrderPresenter and asks it to cancel the refund. The request carries the
 * user id, order number, actual price and collected coupon codes. The adapter and order are
 * reached through the CouponSendClickListener that created it.
 */
package com.mirilia.views.adapters3;

import android.view.View;

import com.mirilia.coupon2.CouponOrderPresenter;
import com.mirilia.views.custom_views.ConfirmDialog;

import java.util.List;

class SendConfirmClickListener implements View.OnClickListener {
    final CouponSendClickListener owner;
    final ConfirmDialog dialog;
    final List couponCodes;

    SendConfirmClickListener(CouponSendClickListener owner, ConfirmDialog dialog, List couponCodes) {
        this.owner = owner;
        this.dialog = dialog;
        this.couponCodes = couponCodes;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CouponOrderPresenter presenter = new CouponOrderPresenter(owner.owner.callback);
        // act_price is sent unscaled, as a float, while the list divides it by 100 for display.
        presenter.cancelRefund(owner.owner.userId, owner.order.getOrder_number(), (float) owner.order.getAct_price(), couponCodes, 45);
    }
}
