package com.mirilia.views.adapters3;

import android.os.Message;
import android.view.View;

class ClickDelayThread extends Thread {

	final DoubleClickListener owner;
	final View view;
	final int tapId;

	ClickDelayThread(DoubleClickListener l, View view) {
		owner = l;
		tapId = l.tapId;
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
		// The handler checks the flag on its own thread, against the tap this thread was started for.
		Message message = owner.handler.obtainMessage();
		message.obj = view;
		message.arg1 = tapId;
		owner.handler.sendMessage(message);
	}

}
