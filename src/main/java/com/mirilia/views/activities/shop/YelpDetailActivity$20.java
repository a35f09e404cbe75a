/*
 * This expand listener hides the ShanHui more button. It then appends a view from
 * createShanHuiView for each entry after the first.
 */
package com.mirilia.views.activities.shop;

import android.view.View;

import com.mirilia.model.shop.ShanHui;

class YelpDetailActivity$20
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailActivity$20(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The button is hidden before views are added, so a second tap cannot append the rest again.
    this.activity.shanHuiMoreButton.setVisibility(8);
    // The first entry is already shown; add the rest
    for (int i = 1; i < this.activity.shanHuiList.size(); i++)
    {
      this.activity.shanHuiContainer.addView(this.activity.createShanHuiView((ShanHui)this.activity.shanHuiList.get(i)));
    }
  }
}
