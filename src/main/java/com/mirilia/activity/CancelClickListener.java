package com.mirilia.activity;

import android.view.View;

/**
 * Cancel button of EnlistMoviceActivity: closes the screen (onStop keeps the typed words as a
 * draft).
 */
public class CancelClickListener implements View.OnClickListener {
	private final EnlistMoviceActivity activity;

	public CancelClickListener(EnlistMoviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
