package com.mirilia.common;

import android.app.Activity;

/** The loader a music or movie screen keeps while it is open. */
public class DataLoader {

	private final Activity activity;

	public DataLoader(Activity activity) {
		this.activity = activity;
	}
}
