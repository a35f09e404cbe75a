// Stand-in for the Jamendo player engine's state listener (obfuscated com.teleca.jamendo.d.a_2); not served by any registry.
package com.teleca.jamendo.d;

/**
 * Player state callbacks, forwarded by the app from its engine listener: a() stopped, a(int)
 * progress in seconds, a(entry) track changed, b() about to start (false vetoes), c() paused,
 * d() stream error.
 */
public interface a_2 {
    void a();

    void a(int seconds);

    void a(com.teleca.jamendo.api.PlaylistEntry entry);

    boolean b();

    void c();

    void d();
}
