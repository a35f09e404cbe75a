/*
 * Weakly holds the history search activity. For a message whose what is 1, it calls search2 with
 * msg.obj as a String; messages with any other what value are ignored.
 */
package com.mirilia.views.activities.ota;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class HotelWithHistoryHandler extends Handler {
    private WeakReference<HotelWithHistorySearchActivity> activityRef;

    public HotelWithHistoryHandler(HotelWithHistorySearchActivity activityRef) {
        this.activityRef = new WeakReference<HotelWithHistorySearchActivity>(activityRef);
    }

    @Override
    public void handleMessage(Message msg) {
        HotelWithHistorySearchActivity activity = this.activityRef.get();
        if(activity != null) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be a String or null, otherwise this cast throws
                    // ClassCastException.
                    activity.search2((String) msg.obj);
                    break;
            }
        }
    }
}
