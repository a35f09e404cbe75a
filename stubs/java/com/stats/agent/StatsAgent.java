// Stand-in for an analytics agent (com.stats.agent.StatsAgent); not served by any registry. Analytics: records nothing.
package com.stats.agent;

import android.content.Context;

public class StatsAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
