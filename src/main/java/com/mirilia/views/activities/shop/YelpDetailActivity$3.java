/*
 * When the popup window closes, this dismiss listener resets the activity's arrow icon image.
 */
package com.mirilia.views.activities.shop;

import android.widget.PopupWindow;

class YelpDetailActivity$3
  implements PopupWindow.OnDismissListener
{
  final YelpDetailActivity activity;

  YelpDetailActivity$3(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss()
  {
    this.activity.arrowIcon.setImageResource(2130838834);
  }
}
