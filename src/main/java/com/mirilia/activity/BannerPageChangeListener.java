package com.mirilia.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the book index's banner position and its page dots on the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	private final BookIndexActivity activity;

	BannerPageChangeListener(BookIndexActivity activity) {
		this.activity = activity;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		activity.bannerIndex.set(position);
		activity.pageIndicator.updateDots(position);
	}

	public void onPageScrollStateChanged(int state) {
	}
}
