/*
 * This runnable is posted by the $11 review click. It scrolls to 60dp above the review section and
 * sets the title bar's alpha from that offset.
 */
package com.mirilia.views.activities.shop;

import android.content.Context;
import android.graphics.Color;

import com.mirilia.utils.ScreenUtils;

class YelpDetailActivity$11$1
  implements Runnable
{
  final YelpDetailActivity$11 clickListener;

  YelpDetailActivity$11$1(YelpDetailActivity$11 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void run()
  {
    int i = (int)(this.clickListener.activity.reviewSection.getY() - ScreenUtils.dpToPx((Context)this.clickListener.activity.context, 60.0F));
    // The offset is clamped at 0, so a section near the top scrolls to the very start.
    if (i < 0)
      i = 0;
    this.clickListener.activity.scrollView.smoothScrollTo(0, i);
    // Title bar opacity follows the scroll offset
    int j = (int)(i / (ScreenUtils.getScreenWidth(this.clickListener.activity.context) * 3.0F / 4.0F) * 255.0F);
    // Example on a 1080px-wide screen: offset 405 over 810 gives alpha 127. Values at most 20 snap
    // to 0, and values of 200 or more snap to 255.
    if (j <= 20)
      j = 0;
    if (j >= 200)
      j = 255;
    this.clickListener.activity.titleText.setTextColor(Color.argb(j, 255, 255, 255));
    this.clickListener.activity.topBar.setBackgroundColor(Color.argb(j, 231, 84, 82));
  }
}
