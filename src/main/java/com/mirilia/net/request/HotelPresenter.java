/*
 * Requests a price breakdown with the GETCOSTINFO command and reports it through CallbackPoster
 * under request id 9, using the same 100, 401 and 404 codes as HomePresenter. requestCostInfo
 * wraps a request object built by the caller in the common envelope and sends it. A 2xx body goes
 * to parseCostInfo, which copies Result into the response code and fills a Getcostinfo only when
 * Result is 1.
 */
package com.mirilia.net.request;

import com.mirilia.api.CallbackPoster;
import com.mirilia.api.CommentCallback;
import com.mirilia.model.ota.Getcostinfo;
import com.mirilia.model.ota.PriceInfoList;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.LogHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店
 */
public class HotelPresenter {
    private final String tag = "HotelPresenter";
    private final String command = "GETCOSTINFO";
    CommentCallback view;

    public HotelPresenter(CommentCallback view) {
        this.view = view;
    }

    /**
     * The caller supplies the whole body of the command. A JSONException while wrapping it is
     * printed, and the request is still sent. The local command shadows the field, hence
     * this.command for the key.
     */
    public void requestCostInfo(JSONObject request) {
        JSONObject command = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            JsonRequestUtils.fillCommonHeader(main);
            main.put("Command", command);
            command.put(this.command, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String getRoomsJsonStr = main.toString();
        LogHelper.debug(tag, "getRooms json:" + getRoomsJsonStr.toString());
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), getRoomsJsonStr, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                CallbackPoster.post(404, 9, null, view);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // An IOException from reading the body propagates out of onResponse without any
                // post to the view.
                String responseBody = response.body().string();
                LogHelper.debug(tag, "getHotelDetail - responseBody = " + responseBody);
                // arguments: result code, request id, data, callback
                if (response.isSuccessful()) {
                    try {
                        ApiResponse<Getcostinfo> apiResponse = parseCostInfo(responseBody);
                        CallbackPoster.post(100, 9, apiResponse, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CallbackPoster.post(401, 9, null, view);

                    }
                } else {

                    CallbackPoster.post(404, 9, null, view);

                }
            }
        });
    }

    private ApiResponse<Getcostinfo> parseCostInfo(String responseBody) throws JSONException {
        ApiResponse<Getcostinfo> apiResponse = new ApiResponse<>();
        JSONObject responJSON = new JSONObject(responseBody).getJSONObject("Command").getJSONObject(command);
        // Result is required here: if it is absent, getInt throws and the caller posts 401.
        int result = responJSON.getInt("Result");
        apiResponse.setCode(result);
        Getcostinfo costinfo = new Getcostinfo();
        // Only Result 1 fills data. For any other value, such as 0, the response carries the code
        // alone and data is never set, so the view must check the code before reading data.
        if (result == 1) {
            List<PriceInfoList> priceInfoList = new ArrayList<>();


            // PriceInfoList is required once Result is 1. Each item keeps night and sale_price as
            // strings, and only when present.
            JSONArray jsonArray = responJSON.getJSONArray("PriceInfoList");

            for (int j = 0; j < jsonArray.length(); j++) {
                PriceInfoList pil = new PriceInfoList();
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                if (JsonRequestUtils.hasValue(jsonObject, "night")) {
                    pil.setNight(jsonObject.getString("night"));

                }
                if (JsonRequestUtils.hasValue(jsonObject, "sale_price")) {
                    pil.setSale_price(jsonObject.getString("sale_price"));
                }
                priceInfoList.add(pil);
            }

            // Rate is optional and stays unset on the Getcostinfo when absent.
            if (JsonRequestUtils.hasValue(responJSON, "Rate")) {
                costinfo.setRate(responJSON.getString("Rate"));
            }

            costinfo.setPriceInfoList(priceInfoList);

            apiResponse.setData(costinfo);
        }
        return apiResponse;
    }
}
