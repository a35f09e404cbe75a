package com.mirilia.common;

import android.app.Activity;

import com.mirilia.views.activities.manager.ActivityStack;

/**
 * Joins a screen to the open activities (ActivityStack), so that signing out or leaving the app
 * finishes it too.
 */
public class ActivityHelper {

	private final Activity activity;

	public ActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		// Once only, on top, even when the screen's base class has already joined it.
		ActivityStack.getInstance().removeActivity(activity);
		ActivityStack.getInstance().addActivity(activity);
	}
}
