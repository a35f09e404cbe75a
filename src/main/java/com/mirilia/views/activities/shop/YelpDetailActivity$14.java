/*
 * An OkHttp callback for the business comments request. RemoteApi.getBusinessComments parses the
 * body using the activity's categoryId, and the outcome goes to the activity's handler as a
 * message code. A non-empty list goes to setComments and then out as message 101. An empty or null
 * list posts 401, a JSONException posts 501, and a network failure or unsuccessful response posts
 * 301.
 */
package com.mirilia.views.activities.shop;

import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

class YelpDetailActivity$14
  implements Callback
{
  final YelpDetailActivity activity;
  final String requestJson;

  YelpDetailActivity$14(YelpDetailActivity activity, String requestJson)
  {
    this.activity = activity;
    this.requestJson = requestJson;
  }

  @Override
  public void onFailure(Request request, IOException e)
  {
    e.printStackTrace();
    this.activity.handler.sendEmptyMessage(301);
    AppLog.verbose("MYORDER", "FAIL onFailure");
  }

  @Override
  public void onResponse(Response response)
    throws IOException
  {
    AppLog.verbose("getBusinessComments", "json" + this.requestJson);
    if (response.isSuccessful())
      try
      {
        ArrayList<FeedItem> list = (ArrayList)RemoteApi.getBusinessComments(this.activity.context, this.activity.categoryId, response.body().string());
        if (!AppUtils.isCollectionEmpty(list))
        {
          // The list is handed to setComments on the callback's thread and also rides on the
          // message as its obj for the handler.
          this.activity.setComments(list);
          Message message = new Message();
          message.what = 101;
          message.obj = list;
          this.activity.handler.sendMessage(message);
          AppLog.verbose("getBusinessComments", "comments:" + this.activity.feeds.size());
        }
        else
        {
          this.activity.handler.sendEmptyMessage(401);
          AppLog.verbose("getBusinessComments", "FAIL comments is null");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        this.activity.handler.sendEmptyMessage(501);
        AppLog.verbose("getBusinessComments", "FAIL JSONException");
      }
    else
    {
      // The body is closed unread when the response is not successful.
      response.body().close();
      this.activity.handler.sendEmptyMessage(301);
      AppLog.verbose("getBusinessComments", "FAIL response code " + response.code());
    }
  }
}
