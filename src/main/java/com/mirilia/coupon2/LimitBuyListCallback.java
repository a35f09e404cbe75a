/*
 * Receives the GETFLASHSALE reply for BusinessTickerDetailPresenter.loadLimitBuyList, parses it
 * with parseFlashSale and reports through CallbackPoster instead of calling the view directly. The
 * status passed is 100 with the parsed response, 401 with null when parsing throws, and 404 with
 * null on network failure or a non-2xx response.
 */
package com.mirilia.coupon2;

import com.mirilia.api.CallbackPoster;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Flash_sale;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class LimitBuyListCallback implements Callback {
    final BusinessTickerDetailPresenter presenter;
    final int viewId;

    LimitBuyListCallback(BusinessTickerDetailPresenter presenter, int viewId) {
        this.presenter = presenter;
        this.viewId = viewId;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        e.printStackTrace();
        CallbackPoster.post(404, viewId, null,
                presenter.view);
    }

    @Override
    public void onResponse(final Response response) throws IOException {
        // Read before the status check so that failed bodies also reach the log.
        final String responseBody = response.body().string();
        AppLog.verbose("BusiTickerDetaiPresenter", "responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                // parseFlashSale leaves the data unset when the reply's Result is not 1, yet the
                // response is still posted with 100.
                ApiResponse<Flash_sale> res = presenter.parseFlashSale(responseBody);
                CallbackPoster.post(100, viewId, res,
                        presenter.view);
            } catch (Exception e) {
                e.printStackTrace();
                CallbackPoster.post(401, viewId, null,
                        presenter.view);
            }
        } else {
            CallbackPoster.post(404, viewId, null,
                    presenter.view);
        }
    }

}
