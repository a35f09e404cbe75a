/*
 * This click listener only dismisses the activity's share dialog and changes nothing else.
 */
package com.mirilia.views.activities.shop;

import android.view.View;

class YelpDetailActivity$23
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailActivity$23(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.shareDialog.dismiss();
  }
}
