// Stand-in for the Jamendo player engine's playlist entry; not served by any registry.
package com.teleca.jamendo.api;

/**
 * One playlist entry: an album and a track (getSong()).
 */
public class PlaylistEntry {
    private Album album;
    private Track track;
    private int position;

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public Album getAlbum() {
        return album;
    }

    public Track getSong() {
        return track;
    }

    /** The entry's place in the playlist it was added to (set by Playlist.addPlaylistEntry). */
    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
