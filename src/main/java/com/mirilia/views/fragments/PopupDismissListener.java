/*
 * Fades a NearbyFragment's window back in after its popup closes. A daemon timer sends rising
 * alpha values to alphaHandler.
 */
package com.mirilia.views.fragments;

import android.os.Message;
import android.widget.PopupWindow;

import java.util.Timer;
import java.util.TimerTask;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final NearbyFragment fragment;

	PopupDismissListener(NearbyFragment nearbyFragment) {
		this.fragment = nearbyFragment;
	}

	@Override
	public void onDismiss() {
		final Timer timer = new Timer(true);
		TimerTask task = new TimerTask() {
			float alpha = 0.3f;

			public void run() {
				if (alpha > 1f) {
					timer.cancel();
					Message msg = new Message();
					msg.obj = 1.0f;
					fragment.alphaHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = alpha;
					fragment.alphaHandler.sendMessage(msg);
					// Starting at 0.3 and stepping every 20 ms, it sends 0.3, 0.45, 0.6, 0.75 and
					// 0.9. Once alpha reaches 1.05, it sends a final 1.0 and cancels the timer.
					alpha += 0.15f;
				}
			}
		};
		timer.schedule(task, 1, 20);
	}
}
