package com.mirilia.activity;

import android.view.View;

/**
 * Play button of MusicMainPageActivity's player panel: plays the album from the song shown in
 * the header, or pauses and resumes it.
 */
public class MusicPlayClickListener implements View.OnClickListener {
	private final MusicMainPageActivity activity;

	public MusicPlayClickListener(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.togglePlay(activity.feedList, activity.headerPager.getCurrentItem());
	}
}
