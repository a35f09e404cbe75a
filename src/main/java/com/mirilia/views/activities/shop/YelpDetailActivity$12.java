/*
 * This listener treats the selected position as a scroll offset. It shows the top bar and fades
 * its background and title in as the offset grows. It also switches the back icon image once alpha
 * passes 64.
 */
package com.mirilia.views.activities.shop;

import android.graphics.Color;

import com.mirilia.utils.ScreenUtils;
import com.mirilia.views.custom_views.OnItemSelectedListener;

class YelpDetailActivity$12
  implements OnItemSelectedListener
{
  final YelpDetailActivity activity;

  YelpDetailActivity$12(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(int position)
  {
    int j = 0;
    this.activity.topBar.setVisibility(0);
    // Title bar opacity follows the scroll offset
    int i = (int)(position / (ScreenUtils.getScreenWidth(this.activity.context) * 3.0F / 4.0F) * 255.0F);
    // Alpha stays 0 up to 20 and becomes 255 from 200. A result of 64 or less keeps the first
    // back-icon background.
    if (i > 20)
      j = i;
    if (j >= 200)
      j = 255;
    if (j <= 64)
      this.activity.backIcon.setBackgroundResource(2130839221);
    else
      this.activity.backIcon.setBackgroundResource(2130839222);
    this.activity.titleText.setTextColor(Color.argb(j, 255, 255, 255));
    this.activity.topBar.setBackgroundColor(Color.argb(j, 231, 84, 82));
  }
}
