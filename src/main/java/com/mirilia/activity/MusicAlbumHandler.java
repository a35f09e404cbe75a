package com.mirilia.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Shows the loaded albums in MusicAlbumListActivity's grid and ends its loading state.
 */
public class MusicAlbumHandler extends Handler {
	static final int MSG_LOADED = 1;

	private final MusicAlbumListActivity activity;

	public MusicAlbumHandler(MusicAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_LOADED || activity.isFinishing()) {
			return;
		}
		activity.hideProgress();
		MusicAlbumAdapter adapter = new MusicAlbumAdapter(activity, (ArrayList) msg.obj);
		activity.albumGrid.setAdapter(adapter);
		activity.albumGrid.setOnItemClickListener(adapter);
		activity.onDataReady();
	}
}
