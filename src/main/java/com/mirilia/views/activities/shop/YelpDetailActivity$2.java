package com.mirilia.views.activities.shop;

import android.view.View;

class YelpDetailActivity$2
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailActivity$2(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Ignores clicks, though registering it still makes its view clickable.
   */
  @Override
  public void onClick(View view)
  {
  }
}
