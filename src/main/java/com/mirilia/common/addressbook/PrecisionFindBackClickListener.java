package com.mirilia.common.addressbook;

import android.view.View;

import com.mirilia.R;

/** The title's back button of PrecisionFindActivity: closes the screen as Back does. */
class PrecisionFindBackClickListener implements View.OnClickListener {

	private final PrecisionFindActivity activity;

	PrecisionFindBackClickListener(PrecisionFindActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
