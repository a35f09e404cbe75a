/*
 * A broadcast receiver keeps the review count label in step with feed events. A deleted feed
 * lowers the business's feed count by one and rewrites the label. A successful new feed reloads
 * the business and shows, then clears, a status message. A feed still sending shows its own status
 * message.
 */
package com.mirilia.views.activities.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;

class YelpDetailActivity$17 extends BroadcastReceiver
{
  final YelpDetailActivity activity;

  YelpDetailActivity$17(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ((!TextUtil.isEmpty(action)) && (action.equals("android.intent.filter.delete.feed")) && (this.activity.business != null))
    {
      int count = Integer.parseInt(this.activity.business.getFeedNum());
      if (count > 0)
      {
        this.activity.business.setFeedNum("" + (count - 1));
        // The count is compared after its decrement, so "2" becomes "1 Review" and "3" becomes "2
        // Reviews". A count of 0 is left unchanged.
        if (--count == 1)
          this.activity.reviewCountText.setText(this.activity.business.getFeedNum() + " Review");
        else
          this.activity.reviewCountText.setText(this.activity.business.getFeedNum() + " Reviews");
        AppLog.verbose("delFeedReceiver", "num = " + this.activity.business.getFeedNum());
      }
    }
    else if ((!TextUtil.isEmpty(action)) && (action.equals("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL")))
    {
      this.activity.refreshBusiness(this.activity.businessId);
      this.activity.showStatusMessage("comment succeed", 1440);
      this.activity.clearStatusMessage(1443);
    }
    else if ((!TextUtil.isEmpty(action)) && (action.equals("com.mirilia.ACTION.ADD_NEW_FEED")))
    {
      this.activity.showStatusMessage("sending comment", 1443);
    }
  }
}
