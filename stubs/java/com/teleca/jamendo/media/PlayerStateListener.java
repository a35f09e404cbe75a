// Stand-in for the Jamendo player engine's state listener; not served by any registry.
package com.teleca.jamendo.media;

/**
 * Player state callbacks, forwarded by the app from its engine listener, with the same meanings
 * as PlayerEngineListener's.
 */
public interface PlayerStateListener {
    void onTrackStop();

    void onTrackProgress(int seconds);

    void onTrackChanged(com.teleca.jamendo.api.PlaylistEntry entry);

    boolean onTrackStart();

    void onTrackPause();

    void onTrackStreamError();
}
