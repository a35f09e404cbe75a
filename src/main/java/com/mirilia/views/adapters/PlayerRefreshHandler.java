/*
 * Redraws a PlayerTrackAdapter on any message; PlayerTrackAdapter creates one for itself in its
 * constructor.
 */
package com.mirilia.views.adapters;

import android.os.Handler;
import android.os.Message;

public class PlayerRefreshHandler extends Handler {
	final PlayerTrackAdapter adapter;

    public PlayerRefreshHandler(PlayerTrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
