// Stand-in for the Jamendo player engine's listener; not served by any registry.
package com.teleca.jamendo.media;

/**
 * The listener the engine calls (JamendoApplication.setPlayerEngineListener); onTrackStart()
 * comes right after onTrackChanged(entry), and false from it vetoes the start.
 */
public interface PlayerEngineListener {
    void onTrackStop();

    void onTrackProgress(int seconds);

    void onTrackChanged(com.teleca.jamendo.api.PlaylistEntry entry);

    boolean onTrackStart();

    void onTrackPause();

    void onTrackStreamError();
}
