/*
 * Passes every message to HotelSearchActivity.handleRefreshResult and logs each delivery under the
 * activity's TAG. The activity is held weakly, so once it has been garbage-collected, incoming
 * refresh results are quietly ignored.
 */
package com.mirilia.views.activities.ota;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class HotelSearchRefreshHandler extends Handler {
    private WeakReference<HotelSearchActivity> activityRef;

    public HotelSearchRefreshHandler(HotelSearchActivity activityRef) {
        this.activityRef = new WeakReference<HotelSearchActivity>(activityRef);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(HotelSearchActivity.TAG, "RefreshHanlder: handleMessage()");
        HotelSearchActivity activity = this.activityRef.get();
        if(activity != null) {
            activity.handleRefreshResult(msg);
        }
    }

}
