/*
 * Sends the GETUSERCOLLECTCOUPON command to the main domain and reports the outcome to a
 * CommentCallback, tagging each callback with the caller's requestId. requestCoupons builds the
 * JSON body and sends it asynchronously. The response callback turns the reply's Result and
 * CouponList into an ApiResponse for onSuccess. Transport failures, body read failures and non-2xx
 * statuses go to onNotFound, and parse failures go to onError.
 */
package com.mirilia.coupon;

import android.util.Log;

import com.mirilia.api.CommentCallback;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.service.common.config.AppConfig;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponPresenter {


    public CouponPresenter(CommentCallback mView) {
        this.view = mView;
    }


    /**
     * Read from the HTTP callbacks, so each reply is delivered to whatever view is held when it
     * arrives, not when the request was sent.
     */
    CommentCallback view;
    private final String tag = "CouponPresenter";

    /**
     * PfType and Type are added only when non-empty, while Uid, Rows and Code are put
     * unconditionally. If building the JSON throws, the error is only printed: no request is sent
     * and the view gets no callback for requestId.
     */
    public void requestCoupons(final int uid, final String pfType, final int rows, final String code, final int requestId, final String type) {

        try {
            JSONObject main = new JSONObject();
            JsonRequestUtils.fillCommonHeader(main);
            JSONObject command = new JSONObject();
            main.put("Command", command);
            JSONObject userInfo = new JSONObject();
            userInfo.put("Uid", uid);
            if (!TextUtil.isEmpty(pfType)) {
                userInfo.put("PfType", pfType);
            }
            if(!TextUtil.isEmpty(type)){
                userInfo.put("Type", type);

            }
            userInfo.put("Rows", rows);
            userInfo.put("Code", code);
            command.put("GETUSERCOLLECTCOUPON", userInfo);
            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), main.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    view.onNotFound(requestId);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String responseBody;
                    try {
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        view.onNotFound(requestId);
                        return;
                    }
                    Log.i("responseBody", responseBody);
                    if (response.isSuccessful()) {
                        try {
                            ApiResponse<List> apiResponse = new ApiResponse<>();
                            JSONObject responJSON = new JSONObject(responseBody).getJSONObject("Command").getJSONObject("GETUSERCOLLECTCOUPON");
                            // Holds the server's Result and defaults to 0 when absent. This local
                            // shadows the code parameter, so the ApiResponse code is never the
                            // code that was sent.
                            int code = 0;
                            if (JsonRequestUtils.hasValue(responJSON, "Result")) {
                                code = responJSON.getInt("Result");
                            }
                            apiResponse.setCode(code);
                            List coupons = new ArrayList<>();
                            // parseUserCoupons receives the whole response body, not responJSON.
                            // Without a CouponList key the data stays an empty list and no parse
                            // is attempted.
                            if (JsonRequestUtils.hasValue(responJSON, "CouponList")) {
                                coupons = JsonRequestUtils.parseUserCoupons(responseBody);
                            }
                            apiResponse.setData(coupons);
                            view.onSuccess(requestId, apiResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onError(requestId);
                        }
                    } else {
                        view.onNotFound(requestId);
                    }
                }
            });

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }
}
