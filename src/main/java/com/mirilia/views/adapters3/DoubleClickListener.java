package com.mirilia.views.adapters3;

import android.os.Handler;
import android.view.View;

import com.mirilia.utils.ItemActionListener;

/**
 * clickPending true means idle. The first tap starts a 350 ms timer thread. A second tap within
 * that time sets the flag back, so the handler drops the thread's message, and fires the double-tap
 * callback at once.
 */
final class DoubleClickListener implements android.view.View.OnClickListener {

	final ItemActionListener callback;
	boolean clickPending;
	int tapId;
	Handler handler;

	DoubleClickListener(ItemActionListener itemActionListener) {
		callback = itemActionListener;
		clickPending = true;
		// The handler binds to the looper of the constructing thread, so build this on the UI
		// thread to get the callbacks there.
		handler = new ClickHandler(this);
	}

	public void onClick(View view) {
		if (clickPending) {
			clickPending = false;
			tapId++;
			(new ClickDelayThread(this, view)).start();
		} else {
			clickPending = true;
			if (callback != null) {
				callback.onItemLongPressed(view);
			}
		}
	}

}
