package com.mirilia.activity;

import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * Turns the book index's banner every 2 s until the screen is closed; each turn waits until the
 * banner handler has shown the page, so turns never pile up behind a busy main thread.
 */
class BannerRotation implements Runnable {

	private final BookIndexActivity activity;

	BannerRotation(BookIndexActivity activity) {
		this.activity = activity;
	}

	public void run() {
		while (!activity.stopped) {
			activity.advanceBanner();
			CountDownLatch shown = new CountDownLatch(1);
			Message.obtain(activity.bannerHandler, 0, shown).sendToTarget();
			try {
				shown.await();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
