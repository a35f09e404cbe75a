package com.mirilia.views.adapters3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ClickHandler extends Handler {

	final DoubleClickListener owner;

	ClickHandler(DoubleClickListener l) {
		owner = l;
	}

	/**
	 * Runs on the handler's looper thread; message.obj is the tapped view.
	 */
	public void handleMessage(Message message) {
		// If no second tap reset the flag and no later first tap started, this restores the idle
		// state and reports a single tap.
		if (!owner.clickPending && message.arg1 == owner.tapId) {
			owner.clickPending = true;
			if (owner.callback != null) {
				owner.callback.onItemSelected((View) message.obj);
			}
		}
	}

}
