/*
 * An OkHttp callback for the star-rating request. Success is only logged. A network failure, a
 * non-2xx response, a Result other than 1 or bad JSON each post message 403 to the activity's
 * handler. The $16 Handler answers 403 by showing the business's stored user rating again.
 */
package com.mirilia.views.activities.shop;

import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class YelpDetailActivity$13
  implements Callback
{
  final YelpDetailActivity activity;
  final String requestJson;

  YelpDetailActivity$13(YelpDetailActivity activity, String requestJson)
  {
    this.activity = activity;
    this.requestJson = requestJson;
  }

  @Override
  public void onFailure(Request request, IOException e)
  {
    e.printStackTrace();
    AppLog.verbose("submitStar", "FAIL onFailure");
    this.activity.handler.sendEmptyMessage(403);
  }

  @Override
  public void onResponse(Response response)
    throws IOException
  {
    AppLog.verbose("submitStar", "json" + this.requestJson);
    if (response.isSuccessful())
    {
      try
      {
        JSONObject json = new JSONObject(response.body().string());
        AppLog.verbose("submitStar", "getMyOrder mJSON" + json.toString());
        // The body must contain Command.RATINGSTAR.Result. A missing key throws JSONException and
        // counts as a failure.
        if (json.getJSONObject("Command").getJSONObject("RATINGSTAR").getInt("Result") == 1)
        {
          AppLog.verbose("submitStar", "response.isSuccessful");
        }
        else
        {
          AppLog.verbose("submitStar", "response.isSuccessful fail");
          this.activity.handler.sendEmptyMessage(403);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        this.activity.handler.sendEmptyMessage(403);
      }
    }
    else
    {
      AppLog.verbose("submitStar", "response.isSuccessful not");
      // The unread body is closed here so the connection is released.
      response.body().close();
      this.activity.handler.sendEmptyMessage(403);
    }
  }
}
