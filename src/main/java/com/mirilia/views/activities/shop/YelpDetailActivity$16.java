/*
 * This Handler applies the network callbacks' results to the activity's views on its looper. Every
 * message first closes the feed panel and hides the loading view. Message 100 stores and binds the
 * business, and 101 shows the reviews and rebuilds a compact review adapter. 301 and 501 hide the
 * review section only when no reviews are cached, 401 always hides it, and 403 shows the stored
 * user rating again.
 */
package com.mirilia.views.activities.shop;

import android.os.Handler;
import android.os.Message;

import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.shop.Business;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.adapters3.FeedAdapter;

import java.util.ArrayList;

class YelpDetailActivity$16 extends Handler
{
  final YelpDetailActivity activity;

  YelpDetailActivity$16(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // This reset runs for every message code. When feedPanel is null, the loading view is left as
    // it is.
    if (this.activity.feedPanel != null)
    {
      this.activity.feedPanel.onFeedClosed();
      this.activity.loadingView.setVisibility(8);
    }
    switch (message.what)
    {
    case 100:
      this.activity.business = ((Business)message.obj);
      if (this.activity.business != null)
        this.activity.bindBusinessInfo();
      break;
    case 101:
    {
      // isLoading is cleared for every 101, even when the list is empty and nothing else changes.
      this.activity.isLoading = false;
      ArrayList list = (ArrayList)message.obj;
      if (!AppUtils.isCollectionEmpty(list))
      {
        this.activity.reviewSection.setVisibility(0);
        this.activity.reviewList.setVisibility(0);
        this.activity.reviewCountText.setVisibility(0);
        this.activity.reviewFooter.setVisibility(0);
        // A different newest review means a new comment was added
        if ((!AppUtils.isCollectionEmpty(this.activity.feeds)) && (((FeedItem)this.activity.feeds.get(0)).getFeedId() != ((FeedItem)list.get(0)).getFeedId()))
        {
          this.activity.feeds = list;
          this.activity.feedAdapter = new FeedAdapter(this.activity.context, this.activity.feeds, this.activity.reviewList, (int)ScreenUtils.getScreenWidth(this.activity.context));
          this.activity.feedAdapter.setShowFooter(false);
          this.activity.feedAdapter.setCompactMode(true);
          this.activity.reviewList.setAdapter(this.activity.feedAdapter);
          try
          {
            // The stored count goes up by one. Example: "2" becomes "3 Reviews", which is above
            // two and shows the more button, while "1" becomes "2" and hides it.
            this.activity.business.setFeedNum("" + (Integer.parseInt(this.activity.business.getFeedNum()) + 1));
            this.activity.reviewCountText.setText(this.activity.business.getFeedNum() + " Reviews");
            if (Integer.parseInt(this.activity.business.getFeedNum()) > 2)
            {
              this.activity.reviewMoreButton.setVisibility(0);
              this.activity.reviewMoreButton.setOnClickListener(this.activity.reviewClickListener);
              break;
            }
            this.activity.reviewMoreButton.setVisibility(8);
            break;
          }
          catch (NumberFormatException e)
          {
            // A count that isn't an integer leaves the text and button as they were after the
            // adapter swap.
            e.printStackTrace();
            break;
          }
        }
        // This runs on a first load or when the newest review id is unchanged. It is the only path
        // that sets the reviews button listener.
        this.activity.reviewsButton.setOnClickListener(this.activity.reviewClickListener);
        this.activity.feeds = list;
        this.activity.feedAdapter = new FeedAdapter(this.activity.context, this.activity.feeds, this.activity.reviewList, (int)ScreenUtils.getScreenWidth(this.activity.context));
        this.activity.feedAdapter.setShowFooter(false);
        this.activity.feedAdapter.setCompactMode(true);
        this.activity.reviewList.setAdapter(this.activity.feedAdapter);
        // When the business reports "0" or no count but the list has reviews, the count becomes 1
        // so later increments and decrements start from there.
        if ((this.activity.business != null) && ((TextUtil.isEmpty(this.activity.business.getFeedNum())) || (this.activity.business.getFeedNum().equals("0"))))
        {
          this.activity.reviewCountText.setText("1 " + this.activity.getString(2131297715));
          this.activity.business.setFeedNum("1");
        }
      }
      break;
    }
    case 301:
      this.activity.isLoading = false;
      // A failure keeps reviews already shown; the section is hidden only when none are cached.
      if (AppUtils.isCollectionEmpty(this.activity.feeds))
      {
        this.activity.reviewSection.setVisibility(8);
        this.activity.reviewMoreButton.setVisibility(8);
        this.activity.reviewList.setVisibility(8);
        this.activity.reviewFooter.setVisibility(8);
      }
      break;
    case 401:
      this.activity.isLoading = false;
      // An empty result always hides the section and its controls, even if reviews were showing.
      this.activity.reviewSection.setVisibility(8);
      this.activity.reviewMoreButton.setVisibility(8);
      this.activity.reviewList.setVisibility(8);
      this.activity.reviewFooter.setVisibility(8);
      break;
    case 403:
      try
      {
        // The rating string must be an integer. Otherwise nothing is redisplayed.
        int rate = Integer.parseInt(this.activity.business.getUserRate());
        this.activity.showUserRate(rate);
        break;
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
        break;
      }
    case 501:
      this.activity.isLoading = false;
      // Parse failures follow the same rule as 301.
      if (AppUtils.isCollectionEmpty(this.activity.feeds))
      {
        this.activity.reviewSection.setVisibility(8);
        this.activity.reviewMoreButton.setVisibility(8);
        this.activity.reviewList.setVisibility(8);
        this.activity.reviewFooter.setVisibility(8);
      }
      break;
    default:
      break;
    }
  }
}
