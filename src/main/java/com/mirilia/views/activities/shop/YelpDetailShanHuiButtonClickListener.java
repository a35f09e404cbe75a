package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.view.View;

class YelpDetailShanHuiButtonClickListener
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailShanHuiButtonClickListener(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Opens the purchase screen with the whole current business under "yelp", the same as the
   * matching main-listener case.
   */
  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, CheepParchasActivity.class);
    intent.putExtra("yelp", this.activity.business);
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(2130968616, 2130968618);
  }
}
