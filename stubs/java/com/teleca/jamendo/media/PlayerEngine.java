// Stand-in for the Jamendo player engine interface; not served by any registry.
package com.teleca.jamendo.media;

/**
 * Player engine as the app calls it. Obfuscated names: a(playlist) open, a() playlist, e() play,
 * g() pause, b() is playing, h() is paused, c() next. Real names used by some callers:
 * getPlaylist(), isPlaying(), show() (play), hide() (pause), stop().
 */
public interface PlayerEngine {
    void a(com.teleca.jamendo.api.Playlist playlist);

    com.teleca.jamendo.api.Playlist a();

    void e();

    void g();

    boolean b();

    boolean h();

    void c();

    com.teleca.jamendo.api.Playlist getPlaylist();

    boolean isPlaying();

    void show();

    void hide();

    void stop();

    /** The playlist's selected entry (null without a playlist); the older music page's name. */
    com.teleca.jamendo.api.PlaylistEntry getCurrentSong();
}
