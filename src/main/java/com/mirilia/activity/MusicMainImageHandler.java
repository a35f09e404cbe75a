package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a cover (message obj = its url) in MusicMainPageActivity's player panel.
 */
public class MusicMainImageHandler extends Handler {
	private final MusicMainPageActivity activity;

	public MusicMainImageHandler(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String url = (String) msg.obj;
		if (activity.isFinishing() || url == null || url.length() == 0 || !ImageLoader.getInstance().isInited()) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, activity.coverIcon);
	}
}
