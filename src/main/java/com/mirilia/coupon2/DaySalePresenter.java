/*
 * Requests the day sale data by posting a JSON command to the main domain through OkHttp, then
 * hands the parsed result to a CommentCallback through CallbackPoster. fetchDaySale builds the
 * body from the common header plus Command → GETDAYSALE → an empty object. Its async callback
 * passes the reply to parseDaySale, which reads Command.GETDAYSALE.Result and, when Result is 1,
 * maps List into a GetAaysale with Gson. The callback gets code 100 with the parsed response, 401
 * when parsing throws, or 404 on a network failure or non-success HTTP status, each time with 9 as
 * the second argument.
 */
package com.mirilia.coupon2;

import android.util.Log;

import com.google.gson.Gson;
import com.mirilia.api.CallbackPoster;
import com.mirilia.api.CommentCallback;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.GetAaysale;
import com.mirilia.model.shop.Getsnaptinfo;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DaySalePresenter {
    private final String TAG = "YelpTo_snapTtiofo";
    private final String command = "GETDAYSALE";

    CommentCallback callback;
    public DaySalePresenter(CommentCallback callback) {
        this.callback = callback;
    }

    /**
     * Throws JSONException when Command, GETDAYSALE or Result is missing, and fetchDaySale turns
     * that into code 401. Result becomes both the response code and, as text, the rate. For
     * example, Result 0 gives code 0, rate "0" and no data, while Result 1 also requires a List
     * object.
     */
    final ApiResponse<Getsnaptinfo> parseDaySale(String jsonString) throws JSONException {
        ApiResponse<Getsnaptinfo> apiResponse = new ApiResponse<>();
        JSONObject ids = new JSONObject(jsonString).getJSONObject("Command").getJSONObject(command);

        Getsnaptinfo g = new Getsnaptinfo();
        int result = ids.getInt("Result");
        apiResponse.setCode(result);
        g.setRate("" + result);
        if(result == 1) {
            JSONObject info = ids.getJSONObject("List");
            GetAaysale aay = new GetAaysale();


            Gson gson = new Gson();
            aay = gson.fromJson(info.toString(), GetAaysale.class);
            g.setGetAaysale(aay);
            apiResponse.setData(g);
        }


        return apiResponse;
    }
    public void fetchDaySale() {
        JSONObject postParams = new JSONObject();
        try {
            JsonRequestUtils.fillCommonHeader(postParams);
            JSONObject commandObj = new JSONObject();
            postParams.put("Command", commandObj);
            JSONObject ids = new JSONObject();
            commandObj.put(command, ids);
        } catch (Exception ex) {
        }
        String jsonStr = postParams.toString();
        Log.i(TAG,"json="+jsonStr);
        final String url = AppConfig.activeDomain.getMainDomain().toString();
        HttpHelper.sendAsyncJsonRequest(url, jsonStr, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                CallbackPoster.post(404, 9, null, callback);
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // A response body can be read only once, so it is kept as a string before the
                // status check and is both logged and parsed from that copy.
                String responseBody = response.body().string();
                Log.i(TAG,"responseBody="+responseBody);
                    if (response.isSuccessful()) {
                        try {
                            ApiResponse<Getsnaptinfo> apiResponse = parseDaySale(responseBody);
                            CallbackPoster.post(100, 9, apiResponse, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CallbackPoster.post(401, 9, null, callback);
                        }
                    } else {
                        CallbackPoster.post(404, 9, null, callback);
                    }
            }
        });
    }

}
