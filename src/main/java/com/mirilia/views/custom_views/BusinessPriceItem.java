/*
 * A row inflated from view_business_price_item into itself that keeps references to its price and
 * unit TextViews.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;

import java.text.DecimalFormat;

public class BusinessPriceItem extends LinearLayout {
	
	private TextView priceView;
	private TextView unitView;
	/**
	 * Formats to exactly two decimals, e.g. 3.5 becomes "3.50" and 2 becomes "2.00".
	 */
	final DecimalFormat priceFormat = new DecimalFormat("0.00");  
	
	public BusinessPriceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_business_price_item, this);
		
		priceView = (TextView)findViewById(R.id.tvBusinessPrice);
		unitView = (TextView)findViewById(R.id.tvBusinessPriceUnit);
	}
	
}
