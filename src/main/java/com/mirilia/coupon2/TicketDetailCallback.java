/*
 * Handles the GETBUSINESSCOUPONINFO reply for BusinessTickerDetailPresenter.loadTicketDetail by
 * passing the body to parseTicketDetail and handing the result to the view. Network failure or a
 * non-2xx status goes to onNotFound and any parsing exception goes to onError. onSuccess receives
 * the response even when its code is not 1, in which case it carries no data.
 */
package com.mirilia.coupon2;

import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class TicketDetailCallback implements Callback {
    final BusinessTickerDetailPresenter presenter;
    final int viewId;

    TicketDetailCallback(BusinessTickerDetailPresenter presenter, int viewId) {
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
        AppLog.verbose("BusiTickerDetaiPresenter", "responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                ApiResponse<Business> res = presenter.parseTicketDetail(responseBody);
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
