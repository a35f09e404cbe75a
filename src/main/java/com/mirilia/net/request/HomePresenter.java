/*
 * Loads the home page through the GETNEWHOME command, turns the reply into a MainBusiness made of
 * typed sections, and caches the raw reply in private preferences. loadBusiness sends the request
 * and hands a 2xx body to parseBusiness. It then reports through CallbackPoster with request id 9
 * and result code 100, 401 or 404. parseBusiness walks the reply's List array and dispatches each
 * entry on its type to a section parser. It writes the body to the home_data preferences only
 * after every entry has parsed. The preferences editor is created once in the constructor and
 * reused by each parse.
 */
package com.mirilia.net.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilia.api.CallbackPoster;
import com.mirilia.api.CommentCallback;
import com.mirilia.api.RemoteApi;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.LogHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * GETNEWHOME 首页数据
 */
public class HomePresenter {

    private final String tag = "HomePresenter";
    CommentCallback view;
    /**
     * Key of the command object in the reply. parseBusiness reads the reply through this field,
     * while loadBusiness writes the same key as a literal.
     */
    private final String command = "GETNEWHOME";
    /**
     * Opened once from the Context given to the constructor. parseBusiness writes the raw reply
     * here under home_all through the shared editor.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public HomePresenter(CommentCallback view, Context context) {
        this.view = view;
        prefs = context.getSharedPreferences("home_data", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * 获取首页
     */
    public void loadBusiness() {
        // The request carries only the common header and an empty GETNEWHOME object. An exception
        // while building it is swallowed, and the request is still sent with whatever had been
        // filled in.
        JSONObject main = new JSONObject();
        try {
            JsonRequestUtils.fillCommonHeader(main);
            JSONObject command = new JSONObject();
            main.put("Command", command);
            JSONObject request = new JSONObject();
            command.put("GETNEWHOME", request);
        } catch (Exception ex) {

        }
        String getBusinessJsonStr = main.toString();
        LogHelper.debug(tag, "getBusiness json:" + getBusinessJsonStr.toString());
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), getBusinessJsonStr, new Callback() {
            // Network failures are posted to the view with the same code as a non-2xx status.
            @Override
            public void onFailure(Request request, IOException e) {
                LogHelper.debug(tag, "HomePresenter - request failed: " + e);
                CallbackPoster.post(404, 9, null, view);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // If reading the body throws, the IOException leaves onResponse before any post,
                // so the view receives nothing for that call.
                String responseBody = response.body().string();
                LogHelper.debug(tag, "HomePresenter - responseBody = " + responseBody);
                // arguments: result code, request id, data, callback
                if (response.isSuccessful()) {
                    try {

                        ApiResponse<MainBusiness> apiResponse = parseBusiness(responseBody);
                        // Codes are 100 for parsed, 401 for a parse failure and 404 for a non-2xx
                        // status or a network failure. HotelPresenter posts with the same request id 9.
                        CallbackPoster.post(100, 9, apiResponse, view);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CallbackPoster.post(401, 9, null, view);
                    }
                } else {


                    CallbackPoster.post(404, 9, null, view);
                }
            }
        });
    }

    /**
     * A missing Command, GETNEWHOME or List, or an entry without type or info, throws to the
     * caller, which loadBusiness turns into 401. Only the data of the ApiResponse is filled here;
     * its code is never set.
     */
    public ApiResponse<MainBusiness> parseBusiness(String responseBody) throws JSONException {

        ApiResponse<MainBusiness> apiResponse = new ApiResponse<>();

        MainBusiness business = new MainBusiness();
        JSONObject responJSON = new JSONObject(responseBody).getJSONObject("Command").getJSONObject(command);
        LogHelper.info(tag, "responJSON = " + responJSON.toString());
        // SearchType defaults to 0 when hasValue reports no value for it.
        int searchType = 0;
        if (JsonRequestUtils.hasValue(responJSON, "SearchType")) {
            searchType = responJSON.getInt("SearchType");
            LogHelper.info(tag, "SearchType = " + searchType);
        }
        business.setSearch_type(searchType);
        JSONArray businessArray = responJSON.getJSONArray("List");

        // Entries are matched on type ignoring case, and unknown types are skipped. A type that
        // appears twice replaces the list stored by its earlier entry.
        for (int i = 0; i < businessArray.length(); i++) {
            JSONObject businessListObj = businessArray.getJSONObject(i);
            String type = businessListObj.getString("type");
            LogHelper.debug(tag, "HomePresenter - type = " + type);
            String businessStr = businessListObj.getString("info");
            // "info" holds either a single object or an array
            JSONArray ja = new JSONArray();
            // An object is wrapped in a one-element array so every section loops the same way.
            // Text starting with neither brace nor bracket leaves ja empty, so that section gets
            // an empty list. For example, " [..]" with a leading space yields zero items.
            if (businessStr.startsWith("{")) {
                ja = new JSONArray();
                ja.put(new JSONObject(businessStr));
            } else if (businessStr.startsWith("[")) {
                ja = new JSONArray(businessStr);
            }
            // Banners are collected first and stored at the end. The other sections store their
            // list before filling it, which works because the same list object is filled
            // afterwards.
            if (type.equalsIgnoreCase("new_banner")) {
                ArrayList<MainBusiness.Banner> mblist = new ArrayList<>();
                for (int j = 0; j < ja.length(); j++) {
                    JSONObject provObj = ja.getJSONObject(j);
                    MainBusiness.Banner mb = new MainBusiness.Banner();

                    if (JsonRequestUtils.hasValue(provObj, "PicNames")) {
                        mb.setPicNames(provObj.getString("PicNames"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "Name")) {
                        mb.setName(provObj.getString("Name"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "Action")) {
                        mb.setAction(provObj.getString("Action"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "ActionType")) {

                        mb.setActionType(provObj.getString("ActionType"));
                    }
                    mblist.add(mb);
                }
                business.setBannerList(mblist);
            } else if (type.equalsIgnoreCase("mini_square_entrance")) {
                ArrayList<MainBusiness.BusinessEntrance> businessEntranceList = new ArrayList<>();
                business.setBusinessEntranceList(businessEntranceList);
                for (int j = 0; j < ja.length(); j++) {
                    // The element is cast to JSONObject, so a non-object element throws
                    // ClassCastException. That exception escapes parseBusiness and becomes 401 in
                    // loadBusiness; the hotel and city sections behave the same way.
                    JSONObject provObj = (JSONObject) ja.get(j);
                    MainBusiness.BusinessEntrance mb = new MainBusiness.BusinessEntrance();
                    if (JsonRequestUtils.hasValue(provObj, "Name")) {
                        mb.setName(provObj.getString("Name"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "PicNames")) {
                        mb.setPicNames(provObj.getString("PicNames"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "PfType")) {
                        // PfType is read as an int, so a non-numeric value aborts the whole parse
                        // rather than this one entry.
                        mb.setPfType(provObj.getInt("PfType"));
                    }
                    businessEntranceList.add(mb);
                }
            } else if (type.equalsIgnoreCase("business_circle")) {
                ArrayList<MainBusiness.BusinessCircle> businessCircleList = new ArrayList<>();
                business.setBusinessCircleList(businessCircleList);
                for (int j = 0; j < ja.length(); j++) {
                    JSONObject provObj = (JSONObject) ja.get(j);
                    MainBusiness.BusinessCircle mb = new MainBusiness.BusinessCircle();
                    if (JsonRequestUtils.hasValue(provObj, "Name")) {
                        mb.setName(provObj.getString("Name"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "PicNames")) {
                        mb.setPicNames(provObj.getString("PicNames"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "ShowDistance")) {
                        mb.setShowDistance(provObj.getString("ShowDistance"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "Lat")) {
                        mb.setLat(provObj.getString("Lat"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "Lng")) {
                        mb.setLng(provObj.getString("Lng"));
                    }
                    businessCircleList.add(mb);

                }
            } else if (type.equalsIgnoreCase("all_hotel") || type.equalsIgnoreCase("hk_hotel")) {
                // all_hotel and hk_hotel share this parser, which uses lowercase keys. After the
                // loop the type decides whether the list becomes allHotelList or localHotelList.
                ArrayList<MainBusiness.AllHotel> tempList = new ArrayList<>();
                for (int j = 0; j < ja.length(); j++) {
                    JSONObject provObj = (JSONObject) ja.get(j);
                    MainBusiness.AllHotel mb = new MainBusiness.AllHotel();

                    if (JsonRequestUtils.hasValue(provObj, "hotelid")) {
                        mb.setHotelid(provObj.getString("hotelid"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "picnames")) {
                        mb.setPicnames(provObj.getString("picnames"));
                    }

                    if (JsonRequestUtils.hasValue(provObj, "namechn")) {
                        mb.setNamechn(provObj.getString("namechn"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "nameeng")) {
                        mb.setNameeng(provObj.getString("nameeng"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "country_name")) {
                        mb.setCountry_name(provObj.getString("country_name"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "city_name")) {
                        mb.setCity_name(provObj.getString("city_name"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "star")) {
                        mb.setStar(provObj.getString("star"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "min_price")) {
                        mb.setMin_price(provObj.getString("min_price"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "currency")) {
                        mb.setCurrency(provObj.getString("currency"));
                    }
                    tempList.add(mb);

                }
                if (type.equalsIgnoreCase("all_hotel")) {
                    business.setAllHotelList(tempList);
                } else if (type.equalsIgnoreCase("hk_hotel")) {
                    business.setLocalHotelList(tempList);
                }
            } else if (type.equalsIgnoreCase("all_city")) {
                ArrayList<MainBusiness.AllCity> allCityList = new ArrayList<>();
                business.setAllCityList(allCityList);
                for (int j = 0; j < ja.length(); j++) {
                    JSONObject provObj = (JSONObject) ja.get(j);
                    MainBusiness.AllCity allCity = new MainBusiness.AllCity();
                    if (JsonRequestUtils.hasValue(provObj, "cityid")) {
                        allCity.setCityid(provObj.getString("cityid"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "city")) {
                        allCity.setCity(provObj.getString("city"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "picnames")) {
                        allCity.setPicnames(provObj.getString("picnames"));
                    }
                    if (JsonRequestUtils.hasValue(provObj, "countryid")) {
                        allCity.setCountryid(provObj.getString("countryid"));
                    }
                    allCityList.add(allCity);

                }
            } else if (type.equalsIgnoreCase("hk_business")) {
                ArrayList<Business> bList = new ArrayList<Business>();
                business.setBusinessList(bList);
                // Unlike the other sections, each element here is parsed in its own try, so a bad
                // element is printed and skipped while the rest still load. For example, three
                // elements with the second malformed give a two-item list.
                for (int p = 0; p < ja.length(); p++) {
                    try {
                        JSONObject jobj = ja.getJSONObject(p);
                        Business b = RemoteApi.parseBusiness(jobj);
                        bList.add(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //save data
        prefsEditor.putString("home_all", responseBody);
        // Runs only after every section has parsed, so a failed parse leaves the earlier cached
        // home_all untouched. commit writes synchronously, and its boolean result is ignored.
        prefsEditor.commit();

        apiResponse.setData(business);
        return apiResponse;
    }
}
