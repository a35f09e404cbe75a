package com.mirilia.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under the face pages: the one of the page shown is visible.
 */
class ChatRoomPageChangeListener implements ViewPager.OnPageChangeListener {
	private final ChatRoomActivity activity;

	ChatRoomPageChangeListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		LinearLayout[] dots = { activity.tabIndicatorOne, activity.tabIndicatorTwo,
				activity.tabIndicatorThree, activity.tabIndicatorFour };
		for (int i = 0; i < dots.length; i++) {
			dots[i].setVisibility(i == position % dots.length ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
