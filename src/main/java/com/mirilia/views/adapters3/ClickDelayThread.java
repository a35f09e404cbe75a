package com.mirilia.views.adapters3;

import android.os.Message;
import android.view.View;

class ClickDelayThread extends Thread {

	final DoubleClickListener owner;
	final View view;

	ClickDelayThread(DoubleClickListener l, View view) {
		owner = l;
		this.view = view;
	}

	/**
	 * An interrupt ends the wait early, but the flag check still runs.
	 */
	public void run() {
		try {
			sleep(350L);
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		}
		// If no second tap reset the flag, this restores the idle state and posts a single tap.
		if (!owner.clickPending) {
			owner.clickPending = true;
			Message message = owner.handler.obtainMessage();
			message.obj = view;
			owner.handler.sendMessage(message);
		}
	}

}
