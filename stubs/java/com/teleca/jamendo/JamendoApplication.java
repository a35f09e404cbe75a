// Stand-in for the Jamendo player's Application base class (not served by any registry): holds the app-wide player engine and its listener.
package com.teleca.jamendo;

import android.app.Application;

import com.teleca.jamendo.api.Album;
import com.teleca.jamendo.api.Track;

/**
 * Base Application of the app. getInstance() is the running application (set in onCreate); the
 * engine is made on first use and calls uploadUserAction each time a track starts playing.
 */
public class JamendoApplication extends Application {
    private static JamendoApplication instance;
    private MediaPlayerEngine engine;
    private com.teleca.jamendo.media.PlayerEngineListener playerEngineListener;

    public static JamendoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public synchronized com.teleca.jamendo.media.PlayerEngine getPlayerEngineInterface() {
        if (engine == null) {
            engine = new MediaPlayerEngine(this);
        }
        return engine;
    }

    public synchronized void setPlayerEngineListener(com.teleca.jamendo.media.PlayerEngineListener listener) {
        this.playerEngineListener = listener;
    }

    synchronized com.teleca.jamendo.media.PlayerEngineListener getPlayerEngineListener() {
        return playerEngineListener;
    }

    /**
     * Called when a track starts playing, with the entry's album and track.
     */
    protected void uploadUserAction(Album album, Track track) {
    }
}
