/*
 * Fetches share event info for the current user and the activity's shareType on a background
 * thread. The JSON result is delivered to the activity's handler as a what=1 message.
 */
package com.mirilia.views.activities.pay;

import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.application.AppApplication;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class PaymentResultThread extends Thread {
    /**
     * A weak reference, so the thread does not keep a finished activity in memory.
     */
    private WeakReference<PaymentResultActivity> activityRef = null;

    public PaymentResultThread(final PaymentResultActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        PaymentResultActivity activity = this.activityRef.get();
        // If the activity has been collected before run, nothing is fetched and no message is
        // sent.
        if (activity != null) {
            // The request runs on this thread and blocks it until RemoteApi returns; the "0" and 1
            // arguments are passed unchanged.
            JSONObject result = RemoteApi.getShareEventInfo("0", 1, String.valueOf(AppApplication.getInstance(activity).getAddressBookDoc().getUserId()), activity.shareType);
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            msg.obj = result;
            msg.sendToTarget();
        }
    }
}
