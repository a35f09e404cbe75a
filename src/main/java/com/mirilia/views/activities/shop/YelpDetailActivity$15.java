/*
 * An OkHttp callback that turns the business-detail response into a Business via
 * RemoteApi.getBusinessDetail and posts it to the activity's handler. The $16 Handler's case 100
 * stores it and calls bindBusinessInfo.
 */
package com.mirilia.views.activities.shop;

import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.shop.Business;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for the business detail. Message 100 carries the parsed Business. Network failure posts
 * 300, a parse exception posts 500, and a missing business posts 400.
 */
class YelpDetailActivity$15
  implements Callback
{
  final YelpDetailActivity activity;
  final String requestJson;

  YelpDetailActivity$15(YelpDetailActivity activity, String requestJson)
  {
    this.activity = activity;
    this.requestJson = requestJson;
  }

  @Override
  public void onFailure(Request request, IOException e)
  {
    e.printStackTrace();
    this.activity.handler.sendEmptyMessage(300);
    AppLog.verbose("MYORDER", "FAIL onFailure");
  }

  @Override
  public void onResponse(Response response)
    throws IOException
  {
    AppLog.verbose("MYORDER", "json" + this.requestJson);
    if (response.isSuccessful())
      try
      {
        // Any exception while reading or parsing the body lands in the broad catch and posts 500,
        // not only JSON errors.
        Business business = RemoteApi.getBusinessDetail(response.body().string());
        if (business != null)
        {
          Message message = new Message();
          message.what = 100;
          message.obj = business;
          this.activity.handler.sendMessage(message);
          // The log counts similar businesses and reports 0 when that list is null or empty.
          AppLog.verbose("MYORDER", "orderList:" + (AppUtils.isCollectionEmpty(business.getSimilarList()) ? 0 : business.getSimilarList().size()));
        }
        else
        {
          this.activity.handler.sendEmptyMessage(400);
          AppLog.verbose("MYORDER", "FAIL orderList is null");
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.activity.handler.sendEmptyMessage(500);
        AppLog.verbose("MYORDER", "FAIL JSONException");
      }
    else
    {
      // A non-2xx response is handled like a network failure: the unread body is closed and 300 is
      // posted.
      response.body().close();
      this.activity.handler.sendEmptyMessage(300);
    }
  }
}
