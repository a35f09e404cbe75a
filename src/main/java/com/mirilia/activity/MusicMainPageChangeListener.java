package com.mirilia.activity;

import android.support.v4.view.ViewPager;

import com.mirilia.model.feed.SongDetail;

/**
 * Header pages of MusicMainPageActivity: the page shown names its song in the player panel, with
 * its place in the album; while the page's songs play, turning the page plays that song.
 */
public class MusicMainPageChangeListener implements ViewPager.OnPageChangeListener {
	private final MusicMainPageActivity activity;

	public MusicMainPageChangeListener(MusicMainPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.feedList == null || position >= activity.feedList.size()) {
			return;
		}
		SongDetail song = (SongDetail) activity.feedList.get(position);
		activity.titleView.setText(song.getTitle());
		activity.artistView.setText(song.getArtist());
		activity.positionView.setText((position + 1) + "/" + activity.feedList.size());
		activity.imageHandler.sendMessage(activity.imageHandler.obtainMessage(0, song.getCoverUrl()));
		if (activity.isOwnPlaylist() && activity.getPlayer().isPlaying()
				&& activity.getPlayer().getCurrentSong().getPosition() != position) {
			activity.play(activity.feedList, position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
