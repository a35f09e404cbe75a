/*
 * The launch matches YelpDetailShanHuiButtonClickListener: CheepParchasActivity opens with the
 * current business under "yelp". It reads the business when tapped, not when the listener is
 * built.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.view.View;
import com.mirilia.R;

class YelpDetailShanHuiCardClickListener
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailShanHuiCardClickListener(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, CheepParchasActivity.class);
    intent.putExtra("yelp", this.activity.business);
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_not_move);
  }
}
