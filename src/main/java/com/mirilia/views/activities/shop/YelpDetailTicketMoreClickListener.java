/*
 * This expand listener hides the ticket more button. It then appends a createTicketView view for
 * each ticketList entry from index 2 on, passing that index along.
 */
package com.mirilia.views.activities.shop;

import android.view.View;


class YelpDetailTicketMoreClickListener
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailTicketMoreClickListener(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.ticketMoreButton.setVisibility(View.GONE);
    // The first two entries are already shown; add the rest
    for (int i = 2; i < this.activity.ticketList.size(); i++)
    {
      // Each entry's list index is passed with it, so view building can depend on position.
      this.activity.ticketContainer.addView(this.activity.createTicketView(this.activity.ticketList.get(i), i));
    }
  }
}
