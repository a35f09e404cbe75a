/*
 * A popup click handler shares the business for one view id and runs the menu action with a null
 * argument for another; any click then closes the popup dialog.
 */
package com.mirilia.views.activities.shop;

import android.view.View;

class YelpDetailActivity$10
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailActivity$10(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == 2131625869)
      this.activity.shareBusiness();
    else if (id == 2131625870)
      this.activity.handleMenuAction(null);
    this.activity.popupDialog.dismiss();
  }
}
