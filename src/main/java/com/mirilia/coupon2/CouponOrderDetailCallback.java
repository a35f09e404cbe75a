/*
 * Parses the GETORDERDETAIL reply requested by CouponOrderPresenter.loadCouponOrderDetail into an
 * ApiResponse of Order and reports it through the presenter's view. Network failure and a non-2xx
 * status go to onNotFound, and exceptions while parsing go to onError.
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

class CouponOrderDetailCallback implements Callback {
    final CouponOrderPresenter presenter;
    final int viewId;

    CouponOrderDetailCallback(CouponOrderPresenter presenter, int viewId) {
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
        // Read before the status check so that failed bodies are logged as well.
        final String responseBody = response.body().string();
        AppLog.verbose("CouponOrderPresenter", "getCouponOrderDetail responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                ApiResponse<Order> res = new ApiResponse<>();
                JSONObject result = new JSONObject(responseBody);

                result = result.getJSONObject("Command").getJSONObject(
                        "GETORDERDETAIL");
                // Stays 0 when hasValue finds no Result.
                int ret = 0;
                if (JsonRequestUtils.hasValue(result, "Result"))
                    ret = result.getInt("Result");
                res.setCode(ret);

                // When OrderList is absent, the data is a freshly constructed Order rather than
                // null.
                Order order = new Order();
                if (JsonRequestUtils.hasValue(result, "OrderList"))
                    order = JsonRequestUtils.parseOrder(result.getJSONObject("OrderList"));
                res.setData(order);

                // onSuccess fires for any parsed reply, including a Result other than 1; the view
                // has to check the code.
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
