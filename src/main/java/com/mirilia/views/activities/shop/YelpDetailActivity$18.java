/*
 * This item click listener for a business list opens a new instance of the same detail activity
 * for the tapped entry. It passes that Business, its id and the current pfType.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirilia.model.shop.Business;

import java.io.Serializable;
import java.util.ArrayList;

class YelpDetailActivity$18
  implements AdapterView.OnItemClickListener
{
  final YelpDetailActivity activity;
  final ArrayList businessList;

  YelpDetailActivity$18(YelpDetailActivity activity, ArrayList businessList)
  {
    this.activity = activity;
    this.businessList = businessList;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.isDetailOpen = false;
    Intent intent = new Intent(this.activity.context, YelpDetailActivity.class);
    // The Business goes whole as Serializable under "yelp", and its id is repeated under
    // "BusinessId". Position indexes businessList directly, so the list must follow the adapter's
    // order.
    intent.putExtra("yelp", (Serializable)this.businessList.get(position));
    intent.putExtra("BusinessId", ((Business)this.businessList.get(position)).getBusinessId());
    intent.putExtra("PfType", this.activity.pfType);
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(2130968616, 2130968618);
  }
}
