package com.mirilia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.common.widget.AlwaysMarqueeTextView;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.views.activities.MangerActivity;
import com.teleca.jamendo.JamendoApplication;

import java.util.List;

/**
 * Base of the music pages: the player panel (artist, title, place in the list, play button,
 * cover) over the app's player engine. A page plays its songs as one playlist; while that
 * playlist is the engine's, the panel follows the engine (track changes, pause, stop, errors)
 * and updatePosition shows the current song's place.
 */
public abstract class MusicPageBaseActivity extends MangerActivity {
	protected AlwaysMarqueeTextView artistView;
	protected AlwaysMarqueeTextView titleView;
	protected TextView positionView;
	protected Button playButton;
	protected ImageView coverIcon;
	protected LinearLayout playerLayout;
	/** This page's playlist, once it has played. */
	protected com.teleca.jamendo.api.Playlist playlist;

	private final com.teleca.jamendo.media.PlayerEngineListener playerListener = new com.teleca.jamendo.media.PlayerEngineListener() {
		@Override
		public void onTrackStop() {
			runOnUiThread(new Runnable() {
				public void run() {
					showPlayState();
				}
			});
		}

		@Override
		public void onTrackProgress(int seconds) {
		}

		@Override
		public void onTrackChanged(final com.teleca.jamendo.api.PlaylistEntry entry) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (isOwnPlaylist()) {
						showSong(entry);
						updatePosition();
					}
					showPlayState();
				}
			});
		}

		@Override
		public boolean onTrackStart() {
			return true;
		}

		@Override
		public void onTrackPause() {
			onTrackStop();
		}

		@Override
		public void onTrackStreamError() {
			runOnUiThread(new Runnable() {
				public void run() {
					showPlayState();
					if (isOwnPlaylist()) {
						Toast.makeText(MusicPageBaseActivity.this, R.string.music_load_failed, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	protected com.teleca.jamendo.media.PlayerEngine getPlayer() {
		return JamendoApplication.getInstance().getPlayerEngineInterface();
	}

	/** Shows the current song's place in the page's list. */
	protected abstract void updatePosition();

	final boolean isOwnPlaylist() {
		return playlist != null && getPlayer().getPlaylist() == playlist;
	}

	/**
	 * Plays songs from position on: a new playlist when the page has none playing, else the
	 * selected song of its own playlist.
	 */
	protected void play(List<SongDetail> songs, int position) {
		if (!isOwnPlaylist()) {
			playlist = new com.teleca.jamendo.api.Playlist();
			for (SongDetail song : songs) {
				com.teleca.jamendo.api.Album album = new com.teleca.jamendo.api.Album();
				com.teleca.jamendo.api.Track track = new com.teleca.jamendo.api.Track();
				SongDetail.copyTo(album, track, song);
				com.teleca.jamendo.api.PlaylistEntry entry = new com.teleca.jamendo.api.PlaylistEntry();
				entry.setAlbum(album);
				entry.setTrack(track);
				playlist.addPlaylistEntry(entry);
			}
			getPlayer().openPlaylist(playlist);
		} else if (getPlayer().getCurrentSong() != null && getPlayer().getCurrentSong().getPosition() != position) {
			getPlayer().stop();
		}
		playlist.select(position);
		getPlayer().play();
		showPlayState();
	}

	/** Play button: pauses the page's playing song, resumes it, or plays from position. */
	protected void togglePlay(List<SongDetail> songs, int position) {
		if (isOwnPlaylist() && getPlayer().isPlaying()) {
			getPlayer().pause();
		} else if (isOwnPlaylist() && getPlayer().isPaused()) {
			getPlayer().play();
		} else if (songs != null && !songs.isEmpty()) {
			play(songs, position);
		}
		showPlayState();
	}

	protected void showSong(com.teleca.jamendo.api.PlaylistEntry entry) {
		if (entry == null || titleView == null) {
			return;
		}
		playerLayout.setVisibility(View.VISIBLE);
		titleView.setText(entry.getSong().getTitle());
		artistView.setText(entry.getAlbum().getArtist());
	}

	protected void showPlayState() {
		if (playButton != null) {
			playButton.setText(isOwnPlaylist() && getPlayer().isPlaying() ? R.string.music_pause : R.string.music_play);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JamendoApplication.getInstance().setPlayerEngineListener(playerListener);
		if (isOwnPlaylist()) {
			showSong(getPlayer().getCurrentSong());
			updatePosition();
		}
		showPlayState();
	}

	@Override
	protected void onPause() {
		JamendoApplication.getInstance().setPlayerEngineListener(null);
		super.onPause();
	}
}
