/*
 * Timer task that posts a message with what value 256 to progressBar's handler on each run;
 * progressBar must be set before the task runs.
 */
package com.mirilia.views.custom_views;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    RoundProgressBar progressBar;

    @Override
    public void run() {
        Message msg = progressBar.handler.obtainMessage(256);
        msg.sendToTarget();
    }

}
