/*
 * Serves MainActivity's fragments list to a ViewPager. The list is read live, so the page count
 * and each page's fragment follow its current size and order.
 */
package com.mirilia.views.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	public MainPagerAdapter(MainActivity mainActivity ,FragmentManager fm) {
		super(fm);
		this.activity = mainActivity;
	}

	// fragment shown at the given page
	@Override
	public Fragment getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return activity.fragments.get(position);
	}

	// number of pages
	@Override
	public int getCount() {
		return activity.fragments.size();
	}

}
