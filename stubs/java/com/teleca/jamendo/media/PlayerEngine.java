// Stand-in for the Jamendo player engine interface; not served by any registry.
package com.teleca.jamendo.media;

/**
 * Player engine as the app calls it: opens a playlist and plays, pauses, skips or stops its selected
 * entry.
 */
public interface PlayerEngine {
    void openPlaylist(com.teleca.jamendo.api.Playlist playlist);

    void play();

    void pause();

    boolean isPaused();

    void next();

    com.teleca.jamendo.api.Playlist getPlaylist();

    boolean isPlaying();

    void stop();

    /** The playlist's selected entry (null without a playlist); the older music page's name. */
    com.teleca.jamendo.api.PlaylistEntry getCurrentSong();
}
