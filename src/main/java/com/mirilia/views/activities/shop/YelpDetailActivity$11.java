/*
 * A click handler for the activity's views that dispatches on the clicked view id. From the
 * current business it opens the hours, map, comment, dialer, web page and purchase screens. It
 * also scrolls to the reviews, closes the screen, expands or collapses the info rows, sends star
 * ratings and opens the more menu. Each case reads the activity's fields at click time. The hours,
 * dialer and web page cases read business with no null check, so they expect it to be loaded.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.TagsLocationActivity;
import com.mirilia.views.activities.feed.ADActivity;

class YelpDetailActivity$11
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailActivity$11(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Several cases clear isDetailOpen before leaving, and most launches reuse the same pair of
    // transition animations.
    switch (view.getId())
    {
    case 2131624241:
    {
      this.activity.isDetailOpen = false;
      Intent intent = new Intent(this.activity.context, HoursActivity.class);
      // The hours screen gets the business's opening-time string and name as extras.
      intent.putExtra("hours", this.activity.business.getOpentime());
      intent.putExtra("name", this.activity.business.getName());
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(2130968616, 2130968618);
      break;
    }
    case 2131624304:
      // The scroll is posted to the scroll view so it runs after pending layout. It happens only
      // when the review section is VISIBLE (0).
      if (this.activity.reviewSection.getVisibility() == 0)
        this.activity.scrollView.post(new YelpDetailActivity$11$1(this));
      break;
    case 2131624554:
      this.activity.finish();
      // Closing uses a different transition pair from the screens opened here.
      this.activity.overridePendingTransition(2130968618, 2130968621);
      break;
    case 2131625073:
      this.activity.isDetailOpen = false;
      // The map opens only when both coordinate strings are non-empty. They are then parsed with
      // Double.valueOf, so they must hold numeric text.
      if ((this.activity.business != null) && (!StringUtils.isEmpty(this.activity.business.getLat())) && (!StringUtils.isEmpty(this.activity.business.getLng())))
      {
        Intent intent = new Intent(this.activity.context, TagsLocationActivity.class);
        intent.putExtra("latitude", Double.valueOf(this.activity.business.getLat()));
        intent.putExtra("longitude", Double.valueOf(this.activity.business.getLng()));
        intent.putExtra("name", this.activity.business.getName());
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(2130968616, 2130968618);
      }
      break;
    case 2131625967:
      if (this.activity.business != null)
      {
        Intent intent = new Intent(this.activity.context, YelpCommentAcitivity.class);
        intent.putExtra("businessName", this.activity.business.getName());
        // The comment screen takes the name from the business but the id from the activity's
        // businessId field.
        intent.putExtra("businessId", this.activity.businessId);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(2130968616, 2130968618);
      }
      break;
    case 2131626005:
    {
      this.activity.isDetailOpen = false;
      Uri uri = Uri.parse("tel:" + this.activity.business.getTel());
      // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
      Intent intent = new Intent("android.intent.action.DIAL", uri);
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(2130968616, 2130968618);
      break;
    }
    case 2131626011:
    {
      this.activity.isDetailOpen = false;
      Intent intent = new Intent(this.activity.context, ADActivity.class);
      if (this.activity.business.getNet().contains("http"))
        intent.putExtra("ad_url", this.activity.business.getNet());
      else
        intent.putExtra("ad_url", "http://" + this.activity.business.getNet());
      intent.putExtra("ad_name", this.activity.business.getName());
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(2130968616, 2130968618);
      break;
    }
    case 2131626021:
      // Toggle between the expanded and collapsed info rows
      if (this.activity.expandText.getText().toString().equals("More"))
      {
        // A label reading "More" marks the collapsed state. Expanding swaps the label and icon,
        // then shows the hours and extra info rows.
        this.activity.expandText.setText(this.activity.getString(2131297454));
        this.activity.expandIcon.setImageDrawable(this.activity.getResources().getDrawable(2130837938));
        // The website row and link appear only when the business has a non-empty web address.
        if ((this.activity.business != null) && (!TextUtil.isEmpty(this.activity.business.getNet())))
        {
          this.activity.websiteRow.setVisibility(0);
          this.activity.websiteLink.setVisibility(0);
        }
        else
        {
          this.activity.websiteRow.setVisibility(8);
          this.activity.websiteLink.setVisibility(8);
        }
        this.activity.hoursRow.setVisibility(0);
        this.activity.extraInfoRow.setVisibility(0);
        break;
      }
      // From the expanded state, collapsing hides all four rows whatever the website value.
      this.activity.expandText.setText(this.activity.getString(2131296400));
      this.activity.expandIcon.setImageDrawable(this.activity.getResources().getDrawable(2130837932));
      this.activity.websiteRow.setVisibility(8);
      this.activity.websiteLink.setVisibility(8);
      this.activity.hoursRow.setVisibility(8);
      this.activity.extraInfoRow.setVisibility(8);
      break;
    case 2131626026:
    {
      // The whole business goes to CheepParchasActivity under "yelp". This launch uses the
      // activity itself as the context.
      Intent intent = new Intent(this.activity, CheepParchasActivity.class);
      intent.putExtra("yelp", this.activity.business);
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(2130968616, 2130968618);
      break;
    }
    case 2131626041:
      // Stars one to five each call submitStar with their own rating, and are ignored while busy
      // is true.
      if (!this.activity.busy)
        this.activity.submitStar(1);
      break;
    case 2131626042:
      if (!this.activity.busy)
        this.activity.submitStar(2);
      break;
    case 2131626043:
      if (!this.activity.busy)
        this.activity.submitStar(3);
      break;
    case 2131626044:
      if (!this.activity.busy)
        this.activity.submitStar(4);
      break;
    case 2131626045:
      if (!this.activity.busy)
        this.activity.submitStar(5);
      break;
    case 2131626063:
      this.activity.showMoreMenu();
      break;
    default:
      break;
    }
  }
}
