/*
 * This expand listener hides the extra-ticket button. It then appends a buildTicketRow row for
 * each ticketExtraList entry from index 2, passing that index along.
 */
package com.mirilia.views.activities.shop;

import android.view.View;


class YelpDetailTicketExtraClickListener
  implements View.OnClickListener
{
  final YelpDetailActivity activity;

  YelpDetailTicketExtraClickListener(YelpDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.ticketExtraButton.setVisibility(View.GONE);
    // The first two entries are already shown; add the rest
    for (int i = 2; i < this.activity.ticketExtraList.size(); i++)
    {
      // The index goes to buildTicketRow with each entry, so row building can depend on the
      // entry's place in the list.
      this.activity.ticketExtraContainer.addView(this.activity.buildTicketRow(this.activity.ticketExtraList.get(i), i));
    }
  }
}
