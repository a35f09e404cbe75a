/*
 * Common view fields for feed rows, extended by CardViewHolder, DetailViewHolder,
 * DualImageViewHolder, EllipsizedViewHolder and ImagePairViewHolder. Each row type fills only the
 * fields its layout has, so the others stay null.
 */
package com.mirilia.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContactViewHolder2 {

		public RelativeLayout bodyLayout;
		public Button moreButton;
	    public TextView nameText;
	    public TextView timeText;
	    public TextView detailText;
	    public ImageView avatar;
	    public View divider;
	    public LinearLayout footer;
	    public View bottomBar;
	    public Button actionButton;
	    public Button secondaryButton;
	    public TextView subtitleText;
	    public TextView titleText;
	    public TextView dateText;
	    public TextView statusText;
	    public LinearLayout tagContainer;
	    public TextView noteText;
		public Button payButton;
		public TextView countText;
		public TextView quantityText;
		public TextView priceText;
		public GridView gridView;
		public LinearLayout extraContainer;
		public TextView label;
		
}
