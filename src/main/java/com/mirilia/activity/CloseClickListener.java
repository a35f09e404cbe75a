package com.mirilia.activity;

import android.view.View;

/**
 * Close icon of EnlistMoviceActivity's tips panel: closes the screen, as Cancel does.
 */
public class CloseClickListener implements View.OnClickListener {
	private final EnlistMoviceActivity activity;

	public CloseClickListener(EnlistMoviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
