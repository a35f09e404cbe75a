/*
 * Caches the views of one business list row, so BusinessListAdapter looks them up once per
 * inflated row and reuses them through the row's tag. The five star views sit in an array so
 * getView can fill them in a loop. The adapter reference is fixed at construction.
 */
package com.mirilia.views.adapters3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BusinessHolder {
	final BusinessListAdapter adapter;
	
	LinearLayout contentLayout;
	LinearLayout emptyLayout;
	
	LinearLayout infoLayout;
	ImageView picture;
	TextView nameView;
	TextView distanceView;
	TextView areaView;
	LinearLayout starsLayout;
	ImageView[] starViews;
	TextView priceView;
	TextView unitView;
	TextView tagView;
	TextView reviewCountView;
	
	RelativeLayout ticketsLayout;
	View ticketDivider;
	
	LinearLayout grouponLayout;
	TextView grouponText;
	TextView feeInfoView;
	
	LinearLayout moneyTicketLayout;
	TextView moneyTicketText;
	TextView moneyLimitBadge;
	
	LinearLayout shanHuiLayout;
	TextView shanHuiText;
	TextView shanHuiExtraView;
	
	View separatorView;
	LinearLayout selectedLayout;
	View divider;
	
	BusinessHolder(BusinessListAdapter adapter) {
		this.adapter = adapter;
	}
}
