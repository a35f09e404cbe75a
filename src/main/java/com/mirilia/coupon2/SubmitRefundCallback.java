/*
 * Handles the ADDREFUND reply to CouponOrderPresenter.submitRefund. Network failure or a non-2xx
 * status goes to the view's onNotFound and exceptions while parsing go to onError. Otherwise
 * onSuccess receives an ApiResponse with the server's Result as code and its msg text as data.
 */
package com.mirilia.coupon2;

import com.mirilia.model.result.ApiResponse;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class SubmitRefundCallback implements Callback {
    final CouponOrderPresenter presenter;
    final int viewId;

    SubmitRefundCallback(CouponOrderPresenter presenter, int viewId) {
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
        // Read before the status check so the body is logged on failure too.
        final String responseBody = response.body().string();
        AppLog.verbose("CouponOrderPresenter", "submitRefund responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                ApiResponse<String> res = new ApiResponse<>();
                JSONObject result = new JSONObject(responseBody);

                result = result.getJSONObject("Command").getJSONObject(
                        "ADDREFUND");
                // Result falls back to 0 and msg to an empty string when absent. A malformed body
                // or a missing Command or ADDREFUND object throws and is reported as onError.
                int ret = 0;
                if (JsonRequestUtils.hasValue(result, "Result"))
                    ret = result.getInt("Result");
                res.setCode(ret);
                res.setData(JsonRequestUtils.hasValue(result, "msg") ? result
                        .getString("msg") : "");
                // onSuccess runs for any Result value; the view decides from the code.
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
