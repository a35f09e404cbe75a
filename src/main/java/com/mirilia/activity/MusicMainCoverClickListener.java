package com.mirilia.activity;

import android.content.Intent;
import android.view.View;

import com.mirilia.model.feed.SongDetail;

/**
 * Cover of MusicMainPageActivity's player panel: opens the share of the song shown
 * (PublishShareMusicActivity, "musicObj").
 */
public class MusicMainCoverClickListener implements View.OnClickListener {
	private final MusicMainPageActivity activity;

	public MusicMainCoverClickListener(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.feedList == null || activity.feedList.isEmpty()) {
			return;
		}
		SongDetail song = (SongDetail) activity.feedList.get(activity.headerPager.getCurrentItem());
		Intent intent = new Intent(activity, PublishShareMusicActivity.class);
		intent.putExtra("musicObj", song);
		activity.startActivity(intent);
	}
}
