/*
 * Turns the GETEVENTINFO reply requested by CouponOrderPresenter.loadEvents into a list of Event
 * objects, sorts it with EventComparator and reports it through the presenter's view. Network
 * failure or a non-2xx status goes to onNotFound and parse exceptions go to onError. Every other
 * reply goes to onSuccess, whatever its Result code.
 */
package com.mirilia.coupon2;

import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Event;
import com.mirilia.model.shop.EventComparator;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class EventsCallback implements Callback {
    final CouponOrderPresenter presenter;
    final int viewId;

    EventsCallback(CouponOrderPresenter presenter, int viewId) {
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
        // The body is read before the status check, so it is logged for failed responses as well.
        final String responseBody = response.body().string();
        AppLog.verbose("CouponOrderPresenter", "getEvents responseBody = " + responseBody);
        if (response.isSuccessful()) {
            try {
                ApiResponse<List<Event>> res = new ApiResponse<>();
                JSONObject result = new JSONObject(responseBody);

                result = result.getJSONObject("Command").getJSONObject(
                        "GETEVENTINFO");
                // 0 when Result is absent.
                int ret = 0;
                if (JsonRequestUtils.hasValue(result, "Result"))
                    ret = result.getInt("Result");
                res.setCode(ret);
                // Stays empty rather than null when Event is absent or an empty array, so the view
                // always receives a list.
                List<Event> events = new ArrayList<>();
                if (JsonRequestUtils.hasValue(result, "Event")) {
                    JSONArray jsonArray = result.getJSONArray("Event");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        Event event;
                        JSONObject e_jo;
                        // Each element is mapped field by field, and absent keys keep the Event
                        // defaults. A key holding the wrong type makes its getter throw, and the
                        // whole reply goes to onError.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            event = new Event();
                            e_jo = jsonArray.getJSONObject(i);
                            AppLog.verbose("CouponOrderPresenter", "getEvents e_jo = " + e_jo.toString());
                            if (JsonRequestUtils.hasValue(e_jo, "id"))
                                event.setId(e_jo.getInt("id"));
                            if (JsonRequestUtils.hasValue(e_jo, "main_pic"))
                                event.setMain_pic(e_jo.getString("main_pic"));
                            if (JsonRequestUtils.hasValue(e_jo, "title"))
                                event.setTitle(e_jo.getString("title"));
                            if (JsonRequestUtils.hasValue(e_jo, "url"))
                                event.setUrl(e_jo.getString("url"));
                            if (JsonRequestUtils.hasValue(e_jo, "url"))
                                event.setUrl(e_jo.getString("url"));
                            // etm feeds the end time and stm the start time, both read as long.
                            if (JsonRequestUtils.hasValue(e_jo, "etm"))
                                event.setEndTime(e_jo.getLong("etm"));
                            if (JsonRequestUtils.hasValue(e_jo, "stm"))
                                event.setStarTime(e_jo.getLong("stm"));
                            events.add(event);
                        }
                    }
                }

                // Sorting is skipped for zero or one events; the resulting order is whatever
                // EventComparator defines.
                if (!AppUtils.isCollectionEmpty(events) && events.size() > 1) {
                    Collections.sort(events, new EventComparator());
                }
                res.setData(events);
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
