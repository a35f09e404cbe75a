/*
 * Handles the send button on a partly refunded order row. It first collects the codes of the
 * order's coupons whose status is 8. If there are any and the adapter has a callback, it builds a
 * confirmation dialog. The dialog's confirm button gets a SendConfirmClickListener that holds the
 * codes and this listener, and through it reaches the adapter's callback and user id and the
 * order. The cancel button gets a SendCancelClickListener that only dismisses the dialog. With no
 * network, a toast appears instead.
 */
package com.mirilia.views.adapters3;

import android.content.res.Resources;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.custom_views.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

class CouponSendClickListener implements View.OnClickListener {
    final OrderListAdapter owner;
    final Order order;
    final Resources resources;

    CouponSendClickListener(OrderListAdapter owner, Order order, Resources resources) {
        this.owner = owner;
        this.order = order;
        this.resources = resources;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
            ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.network_error));
        } else {
            List<String> couponCodes = new ArrayList<>();
            List<CouponOrder> clist = order.getCouponList();
            if (!AppUtils.isCollectionEmpty(clist)) {
                // Only coupons with status 8 are collected, in list order. For example, statuses
                // 8, 3, 8 yield two codes.
                for (int i = 0; i < clist.size(); i++) {
                    if (clist.get(i).getStatus() == 8) {
                        couponCodes.add(clist.get(i).getCoupon_code());
                    }
                }
            }
            // Nothing is built when no coupon has status 8 or no callback was set, so in those
            // cases the tap does nothing.
            if (!AppUtils.isCollectionEmpty(couponCodes)) {
                if (owner.callback != null) {
                    String titleFinal = resources.getString(R.string.send_coupon_common);
                    String tipsFinal = resources.getString(R.string.send_coupon_txt);
                    String confirmButtonFinal = owner.activity.getResources().getString(R.string.confirm);
                    // The title and message come from the Resources the adapter passed in, while
                    // the button labels are read from the activity's resources.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(
                            owner.activity, titleFinal, tipsFinal, false, false);
                    confirmDialog.setPositiveButton(confirmButtonFinal, new SendConfirmClickListener(this, confirmDialog, couponCodes));
                    confirmDialog.setNegativeButton(owner.activity.getResources().getString(R.string.cancel), new SendCancelClickListener(this, confirmDialog));
                }
            }
        }
    }
}
