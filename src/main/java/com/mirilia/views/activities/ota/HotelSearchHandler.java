/*
 * Passes every message it receives to HotelSearchActivity.handleMoreResult. It holds the activity
 * only through a weak reference, so a queued message cannot keep a finished activity in memory,
 * and messages that arrive after the activity is collected are dropped.
 */
package com.mirilia.views.activities.ota;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class HotelSearchHandler extends Handler {
    private WeakReference<HotelSearchActivity> activityRef;

    public HotelSearchHandler(HotelSearchActivity activityRef) {
        this.activityRef = new WeakReference<HotelSearchActivity>(activityRef);
    }

    @Override
    public void handleMessage(Message msg) {
        HotelSearchActivity activity = this.activityRef.get();
        if(activity != null) {
            activity.handleMoreResult(msg);
        }
    }

}
