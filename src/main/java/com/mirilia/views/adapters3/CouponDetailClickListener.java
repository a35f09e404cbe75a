/*
 * Opens the coupon order detail screen for one order when its action button is tapped, after
 * checking that the network is reachable. The listener keeps the adapter that created it and uses
 * that adapter's activity for the connectivity check, the offline toast and the launch. The order
 * travels three ways as intent extras: its number, its first goods id parsed as a coupon id, and
 * the whole object.
 */
package com.mirilia.views.adapters3;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.shop.Order;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.shop.CouponOrderDetailActivity;

class CouponDetailClickListener implements View.OnClickListener {
    final OrderListAdapter owner;
    final Order order;

    CouponDetailClickListener(OrderListAdapter owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
            ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.network_error));
        } else {
            try {

                Intent intent = new Intent(owner.activity, CouponOrderDetailActivity.class);
                intent.putExtra("order_id", order.getOrder_number());
                // The coupon id is the first goods entry's id parsed as an int. A non-numeric id
                // throws NumberFormatException, which the catch below only logs, so no screen
                // opens.
                int coupon_id = Integer.parseInt(order.getGoodsList().get(0).getGoods_id());
                intent.putExtra("coupon_id", coupon_id);
                intent.putExtra("order", order);
                // The screen is started for a result with request code 102, so the activity's
                // onActivityResult can tell it apart from other screens it starts.
                owner.activity.startActivityForResult(intent, 102);
                owner.activity.overridePendingTransition(R.anim.somersault, R.anim.somersault1);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
