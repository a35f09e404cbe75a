/*
 * Handles the reply to the DELREFUND request sent by CouponOrderPresenter.cancelRefund and reports
 * it to that presenter's view. A transport failure or a non-2xx status goes to onNotFound, and a
 * reply that cannot be parsed goes to onError. Otherwise onSuccess gets an ApiResponse whose code
 * is the server's Result and whose data is its msg text.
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

class CancelRefundCallback implements Callback {
    final CouponOrderPresenter presenter;
    final int viewId;

    CancelRefundCallback(CouponOrderPresenter presenter, int viewId) {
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
        // The body is read once, before the status check, so it is logged for failed responses
        // too.
        final String responseBody = response.body().string();
        AppLog.verbose("CouponOrderPresenter", "cancleRefund responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                ApiResponse<String> res = new ApiResponse<>();
                JSONObject result = new JSONObject(responseBody);

                result = result.getJSONObject("Command").getJSONObject(
                        "DELREFUND");
                // Result defaults to 0 and msg to an empty string when hasValue reports them
                // absent. A malformed body or a missing Command or DELREFUND object throws and
                // leads to onError.
                int ret = 0;
                if (JsonRequestUtils.hasValue(result, "Result"))
                    ret = result.getInt("Result");
                res.setCode(ret);
                res.setData(JsonRequestUtils.hasValue(result, "msg") ? result
                        .getString("msg") : "");
                // onSuccess runs for any Result value; telling success from refusal is left to the
                // view via the code.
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
