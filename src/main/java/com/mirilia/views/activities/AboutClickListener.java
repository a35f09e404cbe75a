/*
 * Handles clicks on the about screen: a click on the back button layout closes the activity and
 * plays the slide-out transition, and clicks on any other view do nothing.
 */
package com.mirilia.views.activities;

import android.view.View;

import com.mirilia.R;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn_layout:
			activity.finish();
			activity.overridePendingTransition(R.anim.trans_center_to_right, R.anim.trans_left_to_center);
			break;
		}
	}
}
