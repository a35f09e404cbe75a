/*
 * A pre-draw listener shrinks the activity's name text to 19sp the first time it wraps past two
 * lines, then sets the business name again.
 */
package com.mirilia.views.activities.shop;

import android.view.ViewTreeObserver;

class YelpDetailActivity$1
  implements ViewTreeObserver.OnPreDrawListener
{
  final YelpDetailActivity activity;
  boolean firstDraw = true;

  YelpDetailActivity$1(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw()
  {
    // Shrink the name once if it wraps to more than two lines
    if ((this.activity.nameText.getLineCount() > 2) && (this.firstDraw))
    {
      this.firstDraw = false;
      this.activity.nameText.setTextSize(19.0F);
      this.activity.nameText.setText(this.activity.business.getName());
    }
    // Returning true lets every frame draw.
    return true;
  }
}
