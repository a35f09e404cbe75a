/*
 * Opens the refund result screen for one order when the status button of a state 4 row is tapped.
 * The order number goes under "orderid". The adapter's activity checks the network, shows a toast
 * when it is offline, and otherwise starts the screen with the somersault transition.
 */
package com.mirilia.views.adapters3;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.shop.Order;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.shop.OrderRefundResultActivity;

class RefundResultClickListener implements View.OnClickListener {
    final OrderListAdapter owner;
    final Order order;

    RefundResultClickListener(OrderListAdapter owner, Order order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
            ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.network_error));
        } else {
            Intent intent1 = new Intent(owner.activity, OrderRefundResultActivity.class);

            intent1.putExtra("orderid", order.getOrder_number());

            // The screen is started without a request code, so nothing comes back to the list when
            // it closes.
            owner.activity.startActivity(intent1);
            owner.activity.overridePendingTransition(R.anim.somersault, R.anim.somersault1);
        }
    }
}
