/*
 * Base list adapter that tracks which song the shared player engine is on and refreshes its rows
 * when playback changes. A player state listener, built in the constructor and handed out by
 * getPlayerListener, updates currentTrackPath and isPlaying and posts message codes to a Handler.
 * That Handler then runs onPlayerStateChanged and notifyDataSetChanged on the thread that built
 * the adapter. playFeedItem starts playback on a worker thread: it may first fill in song details
 * from the server, then wraps the song in a one-entry playlist and sends it to the application's
 * player engine.
 */
package com.mirilia.views.adapters;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.api.ServerApi;
import com.mirilia.model.feed.SongDetail;
import com.teleca.jamendo.JamendoApplication;

public abstract class BasePlayerAdapter extends BaseAdapter {

    /**
     * Set from the song id in onTrackChanged; it is null before any track and again after
     * onTrackStop.
     */
    protected String currentTrackPath = null;
    protected boolean isPlaying = false;

    /**
     * Code sent to loadingHandler once playFeedItem has handed the song to the engine and called
     * play().
     */
    private final int loadingMessage = 100;
    protected AdapterRefreshHandler loadingHandler = new AdapterRefreshHandler(this);
    /**
     * Codes for the handler below; they must stay distinct because each one selects its own switch
     * case.
     */
    private final int messageError = 1;
    private final int messageStopped = 2;
    private final int messagePlayingChanged = 3;

    protected com.teleca.jamendo.media.PlayerStateListener playerListener;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that constructs the adapter; routing listener events through it keeps notifyDataSetChanged
     * and the Toast on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // Error and stop both run the subclass hook before the refresh, so the hook can
                // update state first; only the error case also shows the unable-to-play toast.
                case messageError:
                    onPlayerStateChanged();
                    notifyDataSetChanged();
                    Toast.makeText(JamendoApplication.getInstance(),
                            R.string.player_unable_to_play, Toast.LENGTH_LONG)
                            .show();
                    break;
                case messageStopped:
                    onPlayerStateChanged();
                    notifyDataSetChanged();
                    break;
                case messagePlayingChanged:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    public BasePlayerAdapter() {
        // Only onTrackStreamError(), onTrackStart() and onTrackStop() post messages. onTrackChanged,
        // onTrackPause and onTrackProgress change fields without refreshing the list until a later
        // message arrives.
        playerListener = new com.teleca.jamendo.media.PlayerStateListener() {

            @Override
            public void onTrackStreamError() {
                Message msg = handler.obtainMessage();
                msg.what = messageError;
                handler.sendMessage(msg);
            }

            @Override
            public boolean onTrackStart() {
                isPlaying = true;

                Message msg = handler.obtainMessage();
                msg.what = messagePlayingChanged;
                handler.sendMessage(msg);

                return true;
            }

            @Override
            public void onTrackChanged(com.teleca.jamendo.api.PlaylistEntry mediaFile) {
                currentTrackPath = mediaFile.getSong().getId();
                isPlaying = true;
            }

            @Override
            public void onTrackPause() {
                isPlaying = true;
            }

            @Override
            public void onTrackProgress(int position) {
                isPlaying = true;

            }

            @Override
            public void onTrackStop() {
                currentTrackPath = null;
                isPlaying = false;
                Message msg = handler.obtainMessage();
                msg.what = messageStopped;
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Runs on a new thread, so the caller returns at once while the lookup and engine calls
     * proceed; songDetailInfo is changed in place, so the caller's object carries the filled-in
     * details afterward.
     */
    protected void playFeedItem(final SongDetail songDetailInfo) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // 百度来源的歌曲先从服务器补全播放链接、歌手、专辑等信息
                if ("baidu".equals(songDetailInfo.getImageUrl())) {
                    SongDetail curSong = ServerApi.getBaiduMusic(songDetailInfo.getSongId());
                    // When the lookup returns null, the song keeps its existing link and details
                    // and is still played.
                    if (curSong != null) {
                        songDetailInfo.setSongLink(curSong.getSongLink());
                        songDetailInfo.setTitle(curSong.getTitle());
                        songDetailInfo.setArtist(curSong.getArtist());
                        songDetailInfo.setAlbum(curSong.getAlbum());
                        songDetailInfo.setCoverUrl(curSong.getCoverUrl());
                        songDetailInfo.setDuration(curSong.getDuration());
                    }
                }

                com.teleca.jamendo.api.Playlist play = new com.teleca.jamendo.api.Playlist();
                com.teleca.jamendo.api.PlaylistEntry mediaFile = new com.teleca.jamendo.api.PlaylistEntry();
                com.teleca.jamendo.api.Album album = new com.teleca.jamendo.api.Album();
                com.teleca.jamendo.api.Track track = new com.teleca.jamendo.api.Track();
                // SongDetail.copyTo fills the new album and track from the song, and the single
                // playlist entry then carries both.
                SongDetail.copyTo(album, track, songDetailInfo);
                mediaFile.setAlbum(album);
                mediaFile.setTrack(track);
                play.addPlaylistEntry(mediaFile);
                // 默认第一首开始播放
                play.select(0);
                // Hands the one-entry playlist, already selected at index 0, to the shared engine,
                // then calls play().
                getPlayerEngine().openPlaylist(play);
                getPlayerEngine().play();

                // Sent from the worker thread after both engine calls return; loadingHandler is an
                // AdapterRefreshHandler given this adapter.
                loadingHandler.sendEmptyMessage(loadingMessage);
            }
        });
        t.start();

    }

    /**
     * Looked up from the application singleton on every call rather than cached in a field.
     */
    protected com.teleca.jamendo.media.PlayerEngine getPlayerEngine() {
        return JamendoApplication.getInstance().getPlayerEngineInterface();
    }

    /**
     * Hook run on the handler's thread for error and stop messages, just before
     * notifyDataSetChanged; it is empty here so subclasses can override it.
     */
    protected void onPlayerStateChanged() {
    }

    /**
     * The same listener instance is returned every time; the callbacks above reach this adapter
     * only once it is registered with the player.
     */
    public com.teleca.jamendo.media.PlayerStateListener getPlayerListener() {
        return playerListener;
    }

}
