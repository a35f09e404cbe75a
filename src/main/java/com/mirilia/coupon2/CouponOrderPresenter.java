/*
 * Builds and sends the coupon-order requests: event list, refund submission and cancellation,
 * order detail, per-order coupon codes and refund detail. Each load or submit method wraps one
 * command name and its parameters under "Command" next to the common header. It posts the request
 * asynchronously to the active main domain and hands a dedicated callback this presenter and the
 * caller's viewId. The callbacks read the view field back to report success, error or not-found,
 * and OrderCodeDetailCallback reuses parseUserCoupons from here. Parameter key spelling differs
 * per command, for example "order_id" versus "OrderId".
 */
package com.mirilia.coupon2;

import com.mirilia.api.CommentCallback;
import com.mirilia.api.RemoteApi;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponOrderPresenter {
    private final String tag = "CouponOrderPresenter";
    /**
     * Command names, each used as the key under "Command" in a request. The callbacks look up the
     * same literals in the replies, so a change here must be matched there.
     */
    private final String ordersHistoryCommand = "GETORDERSHISTORY";
    private final String orderDetailCommand = "GETORDERDETAIL";
    private final String userCouponCommand = "GETUSERBUSINESSCOUPON";
    private final String addRefundCommand = "ADDREFUND";
    private final String delRefundCommand = "DELREFUND";
    private final String refundDetailCommand = "GETREFUNDETAIL";
    private final String eventInfoCommand = "GETEVENTINFO";
    /**
     * Package-private; every callback in this package reports through it.
     */
    CommentCallback view;

    public CouponOrderPresenter(CommentCallback view) {
        this.view = view;
    }

    /**
     * Reached from OrderCodeDetailCallback. With Result 1, every element of "List" becomes a
     * CouponOrder, and absent fields keep their defaults; with any other code, data stays unset. A
     * missing Command block, command object or "List" key throws JSONException to the caller.
     */
    final ApiResponse<List<CouponOrder>> parseUserCoupons(String responseBody)
            throws JSONException {
        ApiResponse<List<CouponOrder>> res = new ApiResponse<>();
        JSONObject result = new JSONObject(responseBody);
        result = result.getJSONObject("Command").getJSONObject(
                userCouponCommand);
        int code = result.getInt("Result");
        res.setCode(code);
        if (code == 1) {
            JSONArray jsonArray = result.getJSONArray("List");
            // An empty "List" array still produces an empty, non-null list as data.
            List<CouponOrder> CouponOrderLists = new ArrayList<>();
            JSONObject c_jo;
            CouponOrder CouponOrder;
            if (jsonArray != null && jsonArray.length() > 0) {
                AppLog.verbose(tag, "parseDetail CouponOrderJA = "
                        + jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    c_jo = jsonArray.getJSONObject(i);
                    CouponOrder = new CouponOrder();
                    // The order is added before its fields are filled. An exception from one of
                    // these getters leaves this loop and fails the whole parse.
                    CouponOrderLists.add(CouponOrder);
                    if (JsonRequestUtils.hasValue(c_jo, "stm"))
                        CouponOrder.setStm(c_jo.getDouble("stm"));
                    if (JsonRequestUtils.hasValue(c_jo, "etm"))
                        CouponOrder.setEtm(c_jo.getDouble("etm"));
                    if (JsonRequestUtils.hasValue(c_jo, "use_time"))
                        CouponOrder.setUse_time(c_jo.getDouble("use_time"));
                    if (JsonRequestUtils.hasValue(c_jo, "coupon_code"))
                        CouponOrder.setCoupon_code(c_jo.getString("coupon_code"));
                    if (JsonRequestUtils.hasValue(c_jo, "status"))
                        CouponOrder.setStatus(c_jo.getInt("status"));
                    if (JsonRequestUtils.hasValue(c_jo, "act_price"))
                        CouponOrder.setAct_price(c_jo.getInt("act_price"));
                    // A failure parsing the nested coupon is caught per element: that order keeps
                    // no coupon and the loop moves on to the next one.
                    try {
                        if (JsonRequestUtils.hasValue(c_jo, "coupon")) {
                            AppLog.verbose("parserBusinessTicket", "Sp_id:start");
                            // The coupon is parsed from the string value of "coupon" into a fresh
                            // JSONObject before parseBusinessTicket sees it.
                            BusinessTicket ticket = RemoteApi.parseBusinessTicket(new JSONObject(c_jo.getString("coupon")));
                            CouponOrder.setCoupon(ticket);
                            AppLog.verbose("parserBusinessTicket", "Sp_id:" + ticket.getSp_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            res.setData(CouponOrderLists);
        }
        return res;
    }

    /**
     * Sends GETEVENTINFO with Rows fixed at 10 and an empty Code. This is the one method here
     * whose JSONException handler also reports onError to the view.
     */
    public void loadEvents(int userId, int viewId) {
        try {
            JSONObject req = new JSONObject();
            JsonRequestUtils.fillCommonHeader(req);
            JSONObject param = new JSONObject();
            param.put("Uid", userId);
            param.put("Code", "");
            param.put("Rows", 10);
            JSONObject command = new JSONObject();
            command.put(eventInfoCommand, param);
            req.put("Command", command);
            AppLog.verbose(tag, "getEvents request_object->" + req.toString());
            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
                    .getMainDomain().toString(), req.toString(),
                    new EventsCallback(this, viewId));
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError(viewId);
        }
    }


    /**
     * The collections are raw: each element is turned into a string with toString, so a null
     * element throws NullPointerException, which this method does not catch.
     */
    public void submitRefund(int userId, String orderId, float money,
                             @SuppressWarnings("rawtypes") Collection couponCodes,
                             @SuppressWarnings("rawtypes") Collection reasons, int viewId) {
        try {
            JSONObject req = new JSONObject();
            JsonRequestUtils.fillCommonHeader(req);
            JSONObject command = new JSONObject();
            JSONObject param = new JSONObject();
            JSONArray codesJA = new JSONArray();
            for (Object o : couponCodes)
                codesJA.put(o.toString());
            JSONArray reasonsJA = new JSONArray();
            for (Object o : reasons)
                reasonsJA.put(o.toString());
            param.put("Uid", userId);
            param.put("order_id", orderId);
            param.put("Money", money);
            // The arrays are sent as their string form, not as nested arrays: codes A1 and B2 give
            // "CouponCodes":"[\"A1\",\"B2\"]".
            param.put("CouponCodes", codesJA.toString());
            param.put("Reasons", reasonsJA.toString());
            command.put(addRefundCommand, param);
            req.put("Command", command);
            AppLog.verbose(tag, "submitRefund requestBody = " + req.toString());
            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
                    .getMainDomain().toString(), req.toString(),
                    new SubmitRefundCallback(this, viewId));
        } catch (JSONException e) {
            // Here the view is not notified, so a request that fails to build produces no callback
            // at all.
            e.printStackTrace();
        }
    }

    /**
     * Same shape as submitRefund, but with DELREFUND, no reasons, and a typed List whose strings
     * are put as they are.
     */
    public void cancelRefund(int userId, String orderId, float money,
                             List<String> couponCodes, int viewId) {
        try {
            JSONObject req = new JSONObject();
            JsonRequestUtils.fillCommonHeader(req);
            JSONObject command = new JSONObject();
            JSONObject param = new JSONObject();
            JSONArray codesJA = new JSONArray();
            for (int i = 0; i < couponCodes.size(); i++) {
                codesJA.put(couponCodes.get(i));
            }
            param.put("Uid", userId);
            param.put("order_id", orderId);
            param.put("Money", money);
            param.put("CouponCodes", codesJA.toString());

            command.put(delRefundCommand, param);
            req.put("Command", command);
            AppLog.verbose(tag, "cancleRefund requestBody = " + req.toString());
            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
                    .getMainDomain().toString(), req.toString(),
                    new CancelRefundCallback(this, viewId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends order_id and Uid under GETORDERDETAIL; CouponOrderDetailCallback reads OrderList from
     * the reply.
     */
    public void loadCouponOrderDetail(int uid, String orderId, int viewId) {
        try {
            JSONObject requestObject = new JSONObject();
            JsonRequestUtils.fillCommonHeader(requestObject);
            JSONObject command = new JSONObject();
            requestObject.put("Command", command);
            JSONObject param = new JSONObject();
            param.put("order_id", orderId);
            param.put("Uid", uid);
            command.put(orderDetailCommand, param);
            AppLog.verbose(tag, "getCouponOrderDetail request_object->"
                    + requestObject.toString());

            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
                    .getMainDomain().toString(), requestObject.toString(),
                    new CouponOrderDetailCallback(this, viewId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses GETUSERBUSINESSCOUPON with capitalized OrderId and CouponId keys. The reply goes
     * through parseUserCoupons, so the view receives a list of CouponOrder rather than a single
     * order.
     */
    public void loadOrderCodeDetail(int uid, String orderId,
                                    String couponId, int viewId) {
        try {
            JSONObject requestObject = new JSONObject();
            JsonRequestUtils.fillCommonHeader(requestObject);
            JSONObject command = new JSONObject();
            requestObject.put("Command", command);
            JSONObject param = new JSONObject();
            param.put("OrderId", orderId);
            param.put("CouponId", couponId);
            param.put("Uid", uid);
            command.put(userCouponCommand, param);
            AppLog.info(tag, "object object = " + requestObject.toString());

            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
                    .getMainDomain().toString(), requestObject.toString(),
                    new OrderCodeDetailCallback(this, viewId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends order_id and coupon_code under GETREFUNDETAIL; RefundDetailCallback maps the Refund
     * object in the reply to an Order.
     */
    public void loadRefundDetail(int userId, String orderId,
                                 String couponCode, int viewId) {
        try {
            JSONObject req = new JSONObject();
            JsonRequestUtils.fillCommonHeader(req);
            JSONObject command = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("Uid", userId);
            param.put("order_id", orderId);
            param.put("coupon_code", couponCode);
            command.put(refundDetailCommand, param);
            req.put("Command", command);
            AppLog.verbose(tag, "getRefunds request_object->" + req.toString());
            HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain
                    .getMainDomain().toString(), req.toString(),
                    new RefundDetailCallback(this, viewId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
