// Stand-in for the Jamendo player engine's playlist entry; not served by any registry.
package com.teleca.jamendo.api;

/**
 * One playlist entry: an album (a()) and a track (b(), also getSong()).
 */
public class PlaylistEntry {
    private Album album;
    private Track track;
    private int position;

    public void a(Album album) {
        this.album = album;
    }

    public void a(Track track) {
        this.track = track;
    }

    public Album a() {
        return album;
    }

    public Track b() {
        return track;
    }

    public Track getSong() {
        return track;
    }

    /** The entry's place in the playlist it was added to (set by Playlist.a(PlaylistEntry)). */
    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
