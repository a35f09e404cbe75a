/*
 * Fetches a topic and its businesses for a command name chosen at construction. fetchTop sends the
 * common header plus Command → command → an empty object asynchronously to the main domain.
 * parseTopic turns the reply into an ApiResponse holding a MainBusiness.Topic, and the outcome
 * reaches the CommentCallback through CallbackPoster with code 100, 401 or 404.
 */
package com.mirilia.coupon2;

import com.mirilia.api.CallbackPoster;
import com.mirilia.api.CommentCallback;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPresenter {
    private final String TAG = "TopicPresenter";

    /**
     * Serves both as the key of the request command and as the key read back from the reply, so
     * each presenter instance handles one command.
     */
    private String command;

    CommentCallback callback;

    public TopicPresenter(CommentCallback callback, String command) {
        this.command = command;
        this.callback = callback;
    }

    /**
     * Reads Command.command.list as an object, copies its optional Name, PicNames and Description,
     * then turns each TopicBusiness entry into a TopicBusiness. A JSONException, such as a missing
     * Command key or TopicBusiness array, is caught here. The returned response then has no data
     * rather than a partial topic, because setData runs only after the loop.
     */
    public ApiResponse<MainBusiness.Topic> parseTopic(String v) {
        ApiResponse<MainBusiness.Topic> apiResponse = new ApiResponse<>();
        try {
            // The cast expects list to be an object; if the reply holds an array there, the
            // ClassCastException escapes this method and reaches fetchTop's handler, which posts
            // 401.
            JSONObject tagObj = (JSONObject) new JSONObject(v).getJSONObject("Command").getJSONObject(command).get("list");
            MainBusiness.Topic topic = new MainBusiness.Topic();
            // Optional fields are copied only when hasValue reports a value, so absent keys leave
            // the matching setters uncalled.
            if (JsonRequestUtils.hasValue(tagObj, "Name")) {
                topic.setName(tagObj.getString("Name"));
            }
            if (JsonRequestUtils.hasValue(tagObj, "PicNames")) {
                topic.setPicNames(tagObj.getString("PicNames"));
            }
            if (JsonRequestUtils.hasValue(tagObj, "Description")) {
                topic.setDescription(tagObj.getString("Description"));
            }
            ArrayList<MainBusiness.Topic.TopicBusiness> businessList = new ArrayList<>();
            topic.setTopicBusinessList(businessList);

            // TopicBusiness is required: getJSONArray throws when it is missing, which ends the
            // parse with no data set. An empty array yields a topic with an empty list.
            JSONArray topicBusinessArray = tagObj.getJSONArray("TopicBusiness");
            for (int i = 0; i < topicBusinessArray.length(); i++) {
                JSONObject businessObj = (JSONObject)topicBusinessArray.get(i);

                MainBusiness.Topic.TopicBusiness business = new MainBusiness.Topic.TopicBusiness();
                // All twelve business fields are optional in the same way and read with getString,
                // which also accepts numbers such as Star, Price, Lat or Lng and returns their
                // text.
                if (JsonRequestUtils.hasValue(businessObj, "Name")) {
                    business.setName(businessObj.getString("Name"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "ShareUrl")) {
                    business.setShareUrl(businessObj.getString("ShareUrl"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "MainPic")) {
                    business.setMainPic(businessObj.getString("MainPic"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "PicNames")) {
                    business.setPicNames(businessObj.getString("PicNames"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "Star")) {
                    business.setStar(businessObj.getString("Star"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "Price")) {
                    business.setPrice(businessObj.getString("Price"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "PriceRange")) {
                    business.setPriceRange(businessObj.getString("PriceRange"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "BusinessId")) {
                    business.setBusinessId(businessObj.getString("BusinessId"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "Tag")) {
                    business.setTag(businessObj.getString("Tag"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "FeedNum")) {
                    business.setFeedNum(businessObj.getString("FeedNum"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "Lat")) {
                    business.setLat(businessObj.getString("Lat"));
                }
                if (JsonRequestUtils.hasValue(businessObj, "Lng")) {
                    business.setLng(businessObj.getString("Lng"));
                }
                businessList.add(business);
            }

            apiResponse.setData(topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return apiResponse;
    }

    /**
     * If building the body throws, the request still goes out with the fields added up to that
     * point.
     */
    public void fetchTop() {
        JSONObject postParams = new JSONObject();
        try {
            JsonRequestUtils.fillCommonHeader(postParams);
            JSONObject commandObj = new JSONObject();
            postParams.put("Command", commandObj);
            JSONObject topicObj = new JSONObject();
            commandObj.put(command, topicObj);

        } catch (Exception ex) {
        }

        String jsonStr = postParams.toString();
        AppLog.verbose(TAG, "getTop json:" + jsonStr.toString());
        final String url = AppConfig.activeDomain.getMainDomain().toString();
        HttpHelper.sendAsyncJsonRequest(url, jsonStr, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                // A transport failure and a non-success status both post 404 with no data.
                CallbackPoster.post(404, 9, null, callback);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseBody = response.body().string();
                AppLog.verbose(TAG, "HomePresenter - responseBody = " + responseBody);

                if (response.isSuccessful()) {
                    try {
                        // parseTopic catches JSON errors itself, so a malformed reply usually
                        // still posts 100 with an empty response. Code 401 comes only from
                        // exceptions it lets through, such as the cast on list.
                        ApiResponse<MainBusiness.Topic> apiResponse = parseTopic(responseBody);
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
