/*
 * This click listener's onClick is empty. A view given it becomes clickable, so taps on it are
 * absorbed.
 */
package com.mirilia.views.activities.shop;

import android.view.View;

class YelpDetailPopupContentClickListener
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailPopupContentClickListener(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
  }
}
