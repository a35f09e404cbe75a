// Stand-in for the Jamendo player engine's playlist; not served by any registry.
package com.teleca.jamendo.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered entries with one selected index: getSelectedTrack() returns the selected entry or null
 * when the list is empty.
 */
public class Playlist {
    private final List<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
    private int selected = -1;

    public synchronized void addPlaylistEntry(PlaylistEntry entry) {
        entry.setPosition(entries.size());
        entries.add(entry);
        if (selected < 0) {
            selected = 0;
        }
    }

    public synchronized void select(int index) {
        if (index >= 0 && index < entries.size()) {
            selected = index;
        }
    }

    public synchronized PlaylistEntry getSelectedTrack() {
        return selected >= 0 && selected < entries.size() ? entries.get(selected) : null;
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized int getSelectedIndex() {
        return selected;
    }
}
