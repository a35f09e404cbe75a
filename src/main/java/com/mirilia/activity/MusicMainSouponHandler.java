package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.common.widget.HintPopup;

/**
 * MusicMainPageActivity's first-visit tip: MSG_SHOW_TIP shows it over the header, MSG_HIDE_TIP
 * hides it.
 */
public class MusicMainSouponHandler extends Handler {
	static final int MSG_SHOW_TIP = 100;
	static final int MSG_HIDE_TIP = 200;

	private final MusicMainPageActivity activity;

	public MusicMainSouponHandler(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_SHOW_TIP) {
			if (activity.popup == null) {
				activity.popup = new HintPopup(activity, activity.getString(R.string.music_soupon_tip));
			}
			activity.popup.show(activity.listView);
		} else if (msg.what == MSG_HIDE_TIP && activity.popup != null) {
			activity.popup.dismiss();
		}
	}
}
