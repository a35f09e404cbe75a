/*
 * Parses the GETREFUNDETAIL reply requested by CouponOrderPresenter.loadRefundDetail, mapping its
 * Refund object through JsonRequestUtils.parseOrder into an Order, and reports it to the
 * presenter's view. Network failure or a non-2xx status goes to onNotFound and exceptions during
 * parsing go to onError. Any parsed reply goes to onSuccess regardless of its Result code.
 */
package com.mirilia.coupon2;

import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Order;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class RefundDetailCallback implements Callback {
    final CouponOrderPresenter presenter;
    final int viewId;

    RefundDetailCallback(CouponOrderPresenter presenter, int viewId) {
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
        // The body is read up front so it is logged before the status check.
        final String responseBody = response.body().string();
        AppLog.verbose("CouponOrderPresenter", "getRefunds responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                ApiResponse<Order> res = new ApiResponse<>();
                JSONObject result = new JSONObject(responseBody);

                result = result.getJSONObject("Command").getJSONObject(
                        "GETREFUNDETAIL");
                // 0 when Result is absent.
                int ret = 0;
                if (JsonRequestUtils.hasValue(result, "Result"))
                    ret = result.getInt("Result");
                res.setCode(ret);

                // Without a Refund key, the data is a freshly constructed Order rather than null.
                Order order = new Order();
                if (JsonRequestUtils.hasValue(result, "Refund"))
                    order = JsonRequestUtils
                            .parseOrder(result.getJSONObject("Refund"));
                res.setData(order);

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
