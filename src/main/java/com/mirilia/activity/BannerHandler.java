package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * Shows the banner page the rotation reached, unless a finger holds the banner.
 */
class BannerHandler extends Handler {

	private final BookIndexActivity activity;

	BannerHandler(BookIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.autoScroll && !activity.stopped && activity.bannerPager.getAdapter() != null) {
			activity.bannerPager.setCurrentItem(activity.bannerIndex.get(), true);
		}
		if (msg.obj instanceof CountDownLatch) {
			((CountDownLatch) msg.obj).countDown();
		}
	}
}
