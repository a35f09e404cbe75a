package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws MusicMainPageActivity's feed list after its feeds changed (loaded or deleted).
 */
public class MusicMainRefreshHandler extends Handler {
	private final MusicMainPageActivity activity;

	public MusicMainRefreshHandler(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing() && activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
