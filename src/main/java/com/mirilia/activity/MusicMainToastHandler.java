package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows a short message (message arg1 = its string resource) over MusicMainPageActivity.
 */
public class MusicMainToastHandler extends Handler {
	private final MusicMainPageActivity activity;

	public MusicMainToastHandler(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
		}
	}
}
