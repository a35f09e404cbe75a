// Stand-in for the Jamendo player engine's playlist entry (obfuscated com.teleca.jamendo.a.d); not served by any registry.
package com.teleca.jamendo.a;

/**
 * One playlist entry: an album (a()) and a track (b(), also getSong()).
 */
public class d {
    private a_2 album;
    private e track;
    private int position;

    public void a(a_2 album) {
        this.album = album;
    }

    public void a(e track) {
        this.track = track;
    }

    public a_2 a() {
        return album;
    }

    public e b() {
        return track;
    }

    public e getSong() {
        return track;
    }

    /** The entry's place in the playlist it was added to (set by b.a(d)). */
    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
