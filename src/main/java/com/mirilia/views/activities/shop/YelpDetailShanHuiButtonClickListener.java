/*
 * This click listener opens CheepParchasActivity with the activity's business under "yelp", using
 * push-left-in and push-not-move animations. It reads business at click time, so it sends whatever
 * the activity holds then.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.view.View;
import com.mirilia.R;

class YelpDetailShanHuiButtonClickListener
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailShanHuiButtonClickListener(YelpDetailActivity activity)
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
