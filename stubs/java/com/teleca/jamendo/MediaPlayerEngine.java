// Stand-in for the Jamendo player engine (not served by any registry): plays the selected playlist entry's stream url with android.media.MediaPlayer.
package com.teleca.jamendo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.teleca.jamendo.api.Album;
import com.teleca.jamendo.api.Playlist;
import com.teleca.jamendo.api.PlaylistEntry;

/**
 * Engine behind JamendoApplication.getPlayerEngineInterface(). Listener calls run on the main
 * looper (MediaPlayer callbacks, progress ticks) or on the caller's thread (open, play, pause,
 * stop).
 */
class MediaPlayerEngine implements com.teleca.jamendo.media.PlayerEngine {
    private static final int STOPPED = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;

    private final JamendoApplication application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Playlist playlist;
    private MediaPlayer player;
    private PlaylistEntry loadedEntry;
    private int state = STOPPED;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            MediaPlayer current;
            synchronized (MediaPlayerEngine.this) {
                current = state == PLAYING ? player : null;
            }
            if (current != null) {
                com.teleca.jamendo.media.PlayerEngineListener listener = application.getPlayerEngineListener();
                if (listener != null) {
                    listener.onTrackProgress(current.getCurrentPosition() / 1000);
                }
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    MediaPlayerEngine(JamendoApplication application) {
        this.application = application;
    }

    @Override
    public synchronized void openPlaylist(Playlist playlist) {
        release();
        this.playlist = playlist;
    }

    @Override
    public synchronized Playlist getPlaylist() {
        return playlist;
    }

    @Override
    public void play() {
        final PlaylistEntry entry;
        synchronized (this) {
            if (state == PAUSED && player != null && loadedEntry == (playlist == null ? null : playlist.getSelectedTrack())) {
                player.start();
                state = PLAYING;
                mainHandler.post(progressTick);
                return;
            }
            if (state == PLAYING || state == PREPARING) {
                return;
            }
            entry = playlist == null ? null : playlist.getSelectedTrack();
        }
        if (entry == null || entry.getSong() == null) {
            return;
        }
        com.teleca.jamendo.media.PlayerEngineListener listener = application.getPlayerEngineListener();
        if (listener != null) {
            listener.onTrackChanged(entry);
            if (!listener.onTrackStart()) {
                return;
            }
        }
        open(entry);
    }

    private void open(final PlaylistEntry entry) {
        MediaPlayer mp = new MediaPlayer();
        synchronized (this) {
            release();
            player = mp;
            loadedEntry = entry;
            state = PREPARING;
        }
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer prepared) {
                synchronized (MediaPlayerEngine.this) {
                    if (prepared != player || state != PREPARING) {
                        return;
                    }
                    prepared.start();
                    state = PLAYING;
                }
                mainHandler.post(progressTick);
                Album album = entry.getAlbum();
                application.uploadUserAction(album, entry.getSong());
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer done) {
                if (done == player) {
                    next();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer failed, int what, int extra) {
                failed(failed);
                return true;
            }
        });
        try {
            mp.setDataSource(entry.getSong().getUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            failed(mp);
        }
    }

    private void failed(MediaPlayer mp) {
        synchronized (this) {
            if (mp != player) {
                return;
            }
            release();
        }
        com.teleca.jamendo.media.PlayerEngineListener listener = application.getPlayerEngineListener();
        if (listener != null) {
            listener.onTrackStreamError();
        }
    }

    @Override
    public void pause() {
        synchronized (this) {
            if (state == PLAYING) {
                player.pause();
                state = PAUSED;
                mainHandler.removeCallbacks(progressTick);
            } else if (state == PREPARING) {
                // Not started yet: the load is dropped and the next play() opens the entry again.
                release();
            } else {
                return;
            }
        }
        com.teleca.jamendo.media.PlayerEngineListener listener = application.getPlayerEngineListener();
        if (listener != null) {
            listener.onTrackPause();
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == PLAYING || state == PREPARING;
    }

    @Override
    public synchronized boolean isPaused() {
        return state == PAUSED;
    }

    @Override
    public void next() {
        boolean hasNext;
        synchronized (this) {
            hasNext = playlist != null && playlist.getSelectedIndex() + 1 < playlist.size();
            if (hasNext) {
                playlist.select(playlist.getSelectedIndex() + 1);
                release();
            }
        }
        if (hasNext) {
            play();
        } else {
            stop();
        }
    }

    @Override
    public synchronized PlaylistEntry getCurrentSong() {
        return playlist == null ? null : playlist.getSelectedTrack();
    }

    @Override
    public void stop() {
        synchronized (this) {
            release();
        }
        com.teleca.jamendo.media.PlayerEngineListener listener = application.getPlayerEngineListener();
        if (listener != null) {
            listener.onTrackStop();
        }
    }

    private void release() {
        mainHandler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
        loadedEntry = null;
        state = STOPPED;
    }
}
