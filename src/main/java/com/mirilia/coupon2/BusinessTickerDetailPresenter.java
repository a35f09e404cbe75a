/*
 * Builds JSON requests for a business coupon's details and for the flash sale, sends them through
 * HttpHelper to the active main domain, and parses the replies into ApiResponse objects.
 * loadTicketDetail and loadLimitBuyList start the calls. TicketDetailCallback and
 * LimitBuyListCallback receive the replies, call back into parseTicketDetail or parseFlashSale,
 * and report to the CommentCallback held in view. The command name used to build a request is the
 * same key each parser looks up under "Command" in the reply.
 */
package com.mirilia.coupon2;

import com.google.gson.Gson;
import com.mirilia.api.CommentCallback;
import com.mirilia.api.RemoteApi;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.Flash_sale;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTickerDetailPresenter {
    /**
     * Log tag; the callbacks log under the same literal string.
     */
    private final String tag = "BusiTickerDetaiPresenter";

    private final String businessCouponCommand = "GETBUSINESSCOUPONINFO";
    private final String flashSaleCommand = "GETFLASHSALE";
    /**
     * Package-private so the callbacks in this package can report results through it.
     */
    CommentCallback view;

    public BusinessTickerDetailPresenter(CommentCallback view) {
        this.view = view;
    }

    /**
     * Reads the GETBUSINESSCOUPONINFO block and takes the code from lowercase "result". Only code
     * 1 leads to parsing "List" into a Business. Missing keys throw JSONException to the caller.
     * Data stays unset when the code is not 1 or when parseBusiness returns null.
     */
    ApiResponse<Business> parseTicketDetail(String responseBody)
            throws JSONException {
        ApiResponse<Business> res = new ApiResponse<>();
        JSONObject result = new JSONObject(responseBody);
        result = result.getJSONObject("Command").getJSONObject(
                businessCouponCommand);
        int code = result.getInt("result");
        res.setCode(code);
        if (code == 1) {
            result = result.getJSONObject("List");
            AppLog.verbose(tag, "parseDetail businessJO = " + result.toString());
            Business business = RemoteApi.parseBusiness(result);
            if (business != null)
                res.setData(business);
        }
        return res;
    }

    private String buildFlashSaleRequest() {
        JSONObject object = new JSONObject();
        try {
            JsonRequestUtils.fillCommonHeader(object);
            JSONObject command = new JSONObject();
            object.put("Command", command);
            // The flash sale command carries an empty parameter object, giving
            // "Command":{"GETFLASHSALE":{}} next to the common header fields.
            command.put(flashSaleCommand, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String buildTicketRequest(int coupId) {
        JSONObject object = new JSONObject();
        JSONObject command, param;
        try {
            JsonRequestUtils.fillCommonHeader(object);
            command = new JSONObject();
            object.put("Command", command);
            param = new JSONObject();
            // For example, couponId 42 yields "Command":{"GETBUSINESSCOUPONINFO":{"CouponId":42}}
            // after whatever fillCommonHeader added.
            param.put("CouponId", coupId);
            command.put(businessCouponCommand, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Unlike parseTicketDetail, the code key here is capitalized "Result". The "Data" object is
     * mapped by Gson onto Flash_sale by field name, so JSON keys must match those field names to
     * be filled.
     */
    final ApiResponse<Flash_sale> parseFlashSale(String responseBody) throws JSONException {
        ApiResponse<Flash_sale> res = new ApiResponse<>();
        JSONObject cmd = new JSONObject(responseBody);
        cmd = cmd.getJSONObject("Command").getJSONObject(flashSaleCommand);
        int code = cmd.getInt("Result");
        res.setCode(code);
        if (code == 1) {
            cmd = cmd.getJSONObject("Data");
            AppLog.verbose(tag, "parseDetail businessJO = " + cmd.toString());
            Flash_sale flash_sale = new Flash_sale();
            Gson gson = new Gson();
            if (flash_sale != null) {
                flash_sale = gson.fromJson(cmd.toString(), Flash_sale.class);
                res.setData(flash_sale);
            }
        }
        return res;
    }

    /**
     * viewId travels inside the callback and is passed back in every view notification for this
     * request.
     */
    public void loadTicketDetail(int couponId, int viewId) {
        String requestBody = buildTicketRequest(couponId);
        AppLog.verbose(tag, "getTickerDetaiFromNet json:" + requestBody.toString());
        HttpHelper.sendAsyncJsonRequest(
                AppConfig.activeDomain.getMainDomain().toString(),
                requestBody, new TicketDetailCallback(this, viewId));
    }

    public void loadLimitBuyList(int pageIndex, int pageSize) {
        String requestBody = buildFlashSaleRequest();
        AppLog.verbose(tag, "getLimitBuyListFromNet json:"
                + requestBody.toString());
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain()
                .toString(), requestBody, new LimitBuyListCallback(this, pageSize));
    }

}
