/*
 * Handles the GETUSERBUSINESSCOUPON reply for CouponOrderPresenter.loadOrderCodeDetail by
 * delegating to parseUserCoupons and passing the resulting list response to the view's onSuccess.
 * Network failure or a non-2xx status goes to onNotFound, and any exception from parsing goes to
 * onError.
 */
package com.mirilia.coupon2;

import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.CouponOrder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.mirilia.utils.log.AppLog;

import java.io.IOException;
import java.util.List;

class OrderCodeDetailCallback implements Callback {
    final CouponOrderPresenter presenter;
    final int viewId;

    OrderCodeDetailCallback(CouponOrderPresenter presenter, int viewId) {
        this.presenter = presenter;
        this.viewId = viewId;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        e.printStackTrace();
        presenter.view.onNotFound(viewId);
    }

    @Override
    public void onResponse(final Response response) throws IOException {
        final String responseBody = response.body().string();
        AppLog.info("CouponOrderPresenter", "getOrderCodeDetaiFromNet responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                ApiResponse<List<CouponOrder>> res = presenter
                        .parseUserCoupons(responseBody);
                // onSuccess is called for any Result code; when the code is not 1, the response
                // carries no data.
                presenter.view.onSuccess(viewId, res);
            } catch (Exception e) {
                e.printStackTrace();
                presenter.view.onError(viewId);
            }
        } else {
            presenter.view.onNotFound(viewId);
        }
    }

}
