package com.mirilia.views.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.ai;

/**
 * Page count and page contents both come from activity.fragments, so positions must lie within
 * that list.
 */
public class MainPagerAdapter extends ai {
	final MainActivity activity;

	public MainPagerAdapter(MainActivity mainActivity ,ac fm) {
		super(fm);
		this.activity = mainActivity;
	}

	// fragment shown at the given page
	@Override
	public Fragment a(int position) {
		return activity.fragments.get(position);
	}

	// number of pages
	@Override
	public int b() {
		return activity.fragments.size();
	}

}
