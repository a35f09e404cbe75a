package com.mirilia.common.utils;

import android.os.Handler;

/**
 * Written from ContactsViewGroup: after a layout pass moved the group's last row, hands the
 * group's width (arg1) and new bottom (arg2) to the handler its screen set with setHandler.
 */
class ContactsLayoutThread extends Thread {
	private final ContactsViewGroup group;
	private final int width;
	private final int height;

	ContactsLayoutThread(ContactsViewGroup group, int width, int height) {
		this.group = group;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		// no screen has set a handler yet: nobody to tell
		Handler handler = group.getHandler();
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(0, width, height));
		}
	}
}
