/*
 * Shows the regulation screen from the activity_regulatory layout and routes taps on its
 * regulation text to a PreferentialClickListener built with this activity.
 */
package com.mirilia.views.activities.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.views.activities.BaseImageLoadActivity;

public class PreferentialregulationActivity extends BaseImageLoadActivity {
	private TextView regulationText;
	
	PreferentialClickListener clickListener = new PreferentialClickListener(this);

	
	
	private void setListeners() {
		regulationText.setOnClickListener(clickListener);
	}
	
	private void loadData() {
		
	}

	private void findViews() {
		regulationText = (TextView) findViewById(R.id.shop_regulation_text);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regulatory);
		getIntent();
		// findViews must run before setListeners, which attaches the listener to regulationText.
		findViews();
		loadData();
		setListeners();
	}
}
