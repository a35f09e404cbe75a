package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.utils.TaskThread;

import java.util.HashMap;

/**
 * Asks for the last activity time of each uid through ServerApi.getUserActTimes. Sends what 1
 * with the uid-to-time map in obj when it holds entries, otherwise what 0.
 */
public class StringArrayCheckTask extends TaskThread {
    private String[] uids;

    public StringArrayCheckTask(String[] uids, Handler handler) {
        this.uids = uids;
        this.handler = handler;
    }

    @Override
    public void doWork() {
        Message msg = new Message();
        HashMap times = ServerApi.getUserActTimes(uids);
        msg.obj = times;
        msg.what = (times != null && !times.isEmpty()) ? 1 : 0;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
