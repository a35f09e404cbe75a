package com.mirilia.views.activities.feed;

import android.os.Handler;
import android.os.Message;

import com.mirilia.R;

/**
 * Matches the header's play button to the player. Message 100 comes from the player listener when
 * this feed's song starts or stops: the button shows pause while the player plays, else play.
 */
class MusicHandler extends Handler {
	final CommentActivity activity;

	MusicHandler(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 100 || activity.headerHolder.playButton == null) {
			return;
		}
		if (activity.getPlayer().isPlaying()) {
			activity.headerHolder.playButton.setBackgroundResource(R.drawable.music_pause_bg);
		} else {
			activity.headerHolder.playButton.setBackgroundResource(R.drawable.music_play_bg);
		}
	}
}
