// Stand-in for the pull-to-refresh library's refresh listener (obfuscated com.stay.pull.lib.g); not served by any registry.
package com.stay.pull.lib;

/**
 * Called when the user releases a pull past the threshold: a() = refresh.
 */
public interface g {
    void a();
}
