// Stand-in for the Jamendo player engine's playlist (obfuscated com.teleca.jamendo.a.b); not served by any registry.
package com.teleca.jamendo.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered entries with one selected index: a(d) adds, a(int) selects, f() (also
 * getSelectedTrack()) returns the selected entry or null when the list is empty.
 */
public class b {
    private final List<d> entries = new ArrayList<d>();
    private int selected = -1;

    public synchronized void a(d entry) {
        entry.setPosition(entries.size());
        entries.add(entry);
        if (selected < 0) {
            selected = 0;
        }
    }

    public synchronized void a(int index) {
        if (index >= 0 && index < entries.size()) {
            selected = index;
        }
    }

    public synchronized d f() {
        return selected >= 0 && selected < entries.size() ? entries.get(selected) : null;
    }

    public d getSelectedTrack() {
        return f();
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized int getSelectedIndex() {
        return selected;
    }
}
