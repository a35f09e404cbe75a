// Stand-in for the pull-to-refresh library's last-item listener (obfuscated com.stay.pull.lib.f); not served by any registry.
package com.stay.pull.lib;

/**
 * Called once each time the last item of the list scrolls into view: a() = last item visible.
 */
public interface f {
    void a();
}
