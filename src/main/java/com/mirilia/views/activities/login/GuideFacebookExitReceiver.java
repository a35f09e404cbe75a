/*
 * Broadcast receiver that closes the guide screen's loading dialog when the facebooklogin exit
 * action arrives, as long as the activity is not finishing and a dialog is held.
 */
package com.mirilia.views.activities.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideFacebookExitReceiver extends BroadcastReceiver{
    final GuideActivity activity;
    GuideFacebookExitReceiver(GuideActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("android.intent.action.facebooklogin.exit")&&!activity.isFinishing()
                && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            // Clearing the field makes a repeated broadcast do nothing.
            activity.loadingDialog = null;
        }
    }
}
