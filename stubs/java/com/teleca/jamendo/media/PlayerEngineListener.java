// Stand-in for the Jamendo player engine's listener; not served by any registry.
package com.teleca.jamendo.media;

/**
 * The listener the engine calls (JamendoApplication.setPlayerEngineListener): a() stopped,
 * a(int) progress in seconds, a(entry) track changed, b() about to start (false vetoes), c()
 * paused, d() stream error.
 */
public interface PlayerEngineListener {
    void a();

    void a(int seconds);

    void a(com.teleca.jamendo.api.PlaylistEntry entry);

    boolean b();

    void c();

    void d();
}
