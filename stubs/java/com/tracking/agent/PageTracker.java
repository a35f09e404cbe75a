// Stand-in for a page-analytics agent (com.tracking.agent.PageTracker); not served by any registry. Analytics: records nothing.
package com.tracking.agent;

import android.content.Context;

public class PageTracker {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
